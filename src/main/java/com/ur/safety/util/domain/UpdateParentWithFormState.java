package com.ur.safety.util.domain;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.swing.validation.FormValidation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Helps a GUI view update a parent view component when the form states (OK, Warning, Error).
 * Calling script just has to listen to the form using this class.  This non-Swing based class
 * just passes the status to the parent via an interface, then the parent can do what it needs.
 *
 */
public class UpdateParentWithFormState implements FormValidation.FormListener<JComponent> {
    /**
     * Starts as OK, so getOverallStatus reports OK until the form reports its first state.
     */
    private Errorable.Status status = Errorable.Status.OK;
    private ShowIcon showIconForComponent;
    private Component component;
    private List<Errorable.StatusListener> statusListeners = new ArrayList<Errorable.StatusListener>();

    public UpdateParentWithFormState(ShowIcon showIconForParent, Component component) {
        this.showIconForComponent = showIconForParent;
        this.component = component;
    }

    @Override
    public void formHasError(FormValidation<JComponent> instance) {
        // The icon is updated before listeners are told, so a listener that reads the parent
        // already sees the new icon.
        showIconForComponent.show(ImageResource.formError(), component);
        status = Errorable.Status.Error;
        fireStatusUpdate();
    }

    @Override
    public void formHasWarning(FormValidation<JComponent> instance) {
        showIconForComponent.show(ImageResource.formWarning(), component);
        status = Errorable.Status.Warning;
        fireStatusUpdate();
    }

    @Override
    public void formIsOK(FormValidation<JComponent> instance) {
        showIconForComponent.clearIcon(component);
        status = Errorable.Status.OK;
        fireStatusUpdate();
    }

    private void fireStatusUpdate() {
        // Listeners are told on every callback, even when the status is the same as before.
        for (Errorable.StatusListener each : statusListeners) {
            each.statusChanged(status);
        }
    }

    /**
     * Adds a listener which is invoked any time the status of this
     * component changes.
     *
     * @param listener - a listener to add
     */
    public void addStatusListener(Errorable.StatusListener listener) {
        // A listener is added at most once, so it is never notified twice for one update.
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /**
     * Removes a listener which was previously added with {@link
     * #addStatusListener(Errorable.StatusListener)}.
     *
     * @param listener - a listener to remove
     */
    public void removeStatusListener(Errorable.StatusListener listener) {
        statusListeners.remove(listener);
    }

    public Errorable.Status getOverallStatus() {
        return status;
    }
}
