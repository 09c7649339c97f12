// Stand-in for the host program's ToolbarSite: the main window's tool bar, which shows one named
// tool panel at a time.
package com.ur.swing;

import java.awt.CardLayout;
import java.awt.Component;

import javax.inject.Singleton;
import javax.swing.JPanel;

@Singleton
public class ToolbarSite extends JPanel {

    private final CardLayout layout = new CardLayout();

    public ToolbarSite() {
        setLayout(layout);
    }

    public void addToolPanel(String name, Component panel) {
        add(panel, name);
    }

    public void showCard(String name) {
        layout.show(this, name);
        setVisible(true);
    }

    /** Removes every tool panel; a screen adds its own again when it is shown. */
    public void clearToolPanels() {
        removeAll();
        setVisible(false);
    }
}
