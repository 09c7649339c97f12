package com.ur.safety.util.infrastructure;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

public class CardPanelAdapter<T extends ActivatablePanel> extends CardPanel implements Errorable  {
    private final T panel;

    public CardPanelAdapter(T panel) {
        this.panel = panel;
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object arg) {
        // The card is entered before the panel is activated, and on exit the panel is deactivated
        // before the card exits, so activation is nested inside the card's lifetime.
        super.enter(arg);
        panel.activate();

    }

    @Override
    public Object exit() {
        panel.deactivate();
        return super.exit();
    }

    /**
     * Returns the current status.
     */
    @Override
    public Status getStatus() {
        // Status and listeners are all delegated to the wrapped panel, so this adapter keeps no
        // state of its own.
        return panel.getStatus();
    }

    /**
     * Adds a listener which is invoked any time the status of this
     * component changes.
     *
     * @param listener a listener to add
     */
    @Override
    public void addStatusListener(StatusListener listener) {
        panel.addStatusListener(listener);
    }

    /**
     * Removes a listener which was previously added with {@link
     * #addStatusListener(StatusListener)}.
     *
     * @param listener a listener to remove
     */
    public void removeStatusListener(StatusListener listener) {
        panel.removeStatusListener(listener);
    }
}
