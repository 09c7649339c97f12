package com.ur.safety.util.infrastructure;

import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.number.NumberField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A card whose status is also Error while any number field of its panel holds a value out of its
 * range, so the safety card's Apply stays off until the value is mended. The fields are watched
 * from construction and again on every enter, since a panel may rebuild its widgets.
 */
public class FieldErrorsCardPanel<T extends ActivatablePanel> extends CardPanelAdapter<T> {
    private final T panel;
    /**
     * The listeners are kept here as well, so that field edits can notify them directly.
     */
    private final List<StatusListener> listeners = new ArrayList<>();
    /**
     * This is a set, so a field found again on enter does not get a second listener.
     */
    private final Set<NumberField> watched = new HashSet<>();
    /**
     * Every edit in a watched field reads the status again and passes it to each listener, even
     * when it has not changed.
     */
    private final DocumentUpdateListener fieldChanged = new DocumentUpdateListener() {
        @Override
        public void update() {
            Status status = getStatus();
            for (StatusListener each : listeners) {
                each.statusChanged(status);
            }
        }
    };

    public FieldErrorsCardPanel(T panel) {
        super(panel);
        this.panel = panel;
        watchFields(panel);
    }

    @Override
    public void enter(Object arg) {
        // The fields are scanned again before entering, to pick up fields the panel has built
        // since the last scan.
        watchFields(panel);
        super.enter(arg);
    }

    @Override
    public Status getStatus() {
        Status status = super.getStatus();
        // An Error from the base class stands. Otherwise, any field out of range turns the status
        // into Error.
        if (status != Status.Error && hasFieldError(panel)) {
            return Status.Error;
        }
        // A null base status counts as OK.
        return status == null ? Status.OK : status;
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        super.addStatusListener(listener);
        listeners.add(listener);
    }

    @Override
    public void removeStatusListener(StatusListener listener) {
        super.removeStatusListener(listener);
        listeners.remove(listener);
    }

    private void watchFields(Container container) {
        for (Component each : container.getComponents()) {
            // add returns false for a field that is already watched, so no second listener is
            // added.
            if (each instanceof NumberField && watched.add((NumberField) each)) {
                ((NumberField) each).getDocument().addDocumentListener(fieldChanged);
            } else if (each instanceof Container) {
                watchFields((Container) each);
            }
        }
    }

    private static boolean hasFieldError(Container container) {
        for (Component each : container.getComponents()) {
            // A number field answers for itself, and other containers are searched recursively.
            if (each instanceof NumberField ? ((NumberField) each).hasError()
                    : each instanceof Container && hasFieldError((Container) each)) {
                return true;
            }
        }
        return false;
    }
}
