// Stand-in for the host program's CardPanelWrapper: a card that shows another card and passes
// enter and exit on to it.
package com.ur.swing;

import java.awt.BorderLayout;

public class CardPanelWrapper<T extends CardPanel> extends CardPanel {

    protected final T panel;

    public CardPanelWrapper(T panel) {
        this.panel = panel;
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object data) {
        panel.enter(data);
    }

    @Override
    public Object exit() {
        return panel.exit();
    }
}
