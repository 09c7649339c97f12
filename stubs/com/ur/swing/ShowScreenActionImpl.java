// Stand-in for the host program's ShowScreenActionImpl: an action that shows the card of a given
// class (with the given data) in the main window.
package com.ur.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowScreenActionImpl extends AbstractAction {

    private final Class<? extends CardPanel> card;
    private final Object data;

    public ShowScreenActionImpl(Class<? extends CardPanel> card, Object data) {
        this.card = card;
        this.data = data;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CardPanel.ScreenSwitcher switcher = CardPanel.getScreenSwitcher();
        if (switcher == null) {
            throw new IllegalStateException("No main window to show " + card.getName());
        }
        switcher.switchTo(card, data);
    }
}
