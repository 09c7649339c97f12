// Stand-in for the host program's FlippablePanel: a panel holding several cards and showing one
// at a time; the active card is entered and exited with it.
package com.ur.swing.flippable;

import com.ur.swing.CardPanel;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class FlippablePanel extends JPanel {

    private final CardLayout layout = new CardLayout();
    private final List<CardPanel> cards = new ArrayList<CardPanel>();
    private CardPanel active;

    public FlippablePanel() {
        setLayout(layout);
    }

    /** Adds a card; the first card added becomes the active one. */
    public void addCardPanel(CardPanel cardPanel) {
        cards.add(cardPanel);
        add(cardPanel, cardPanel.getClass().getName());
        if (active == null) {
            active = cardPanel;
        }
    }

    /** When data is the class of one of the cards, that card becomes the active one first. */
    public void enterActiveChild(Object data) {
        for (CardPanel each : cards) {
            if (each.getClass() == data) {
                active = each;
            }
        }
        if (active != null) {
            layout.show(this, active.getClass().getName());
            active.enter(data);
        }
    }

    public Object exitActiveChild() {
        return active == null ? null : active.exit();
    }
}
