// Stand-in for the host program's CardPanel: one screen of the main window. The window calls
// enter(data) when it shows the card and exit() when it leaves it; a card can ask the window to
// show another card (the window registers itself with setScreenSwitcher).
package com.ur.swing;

import javax.swing.JPanel;

public abstract class CardPanel extends JPanel {

    /** Blocks leaving a card while isVetoed() is true. */
    public interface Veto {
        boolean isVetoed();
    }

    /** The main window's side: shows the card of the given class with the given data. */
    public interface ScreenSwitcher {
        void switchTo(Class<? extends CardPanel> card, Object data);
    }

    private static ScreenSwitcher screenSwitcher;

    public static void setScreenSwitcher(ScreenSwitcher switcher) {
        screenSwitcher = switcher;
    }

    static ScreenSwitcher getScreenSwitcher() {
        return screenSwitcher;
    }

    public void enter(Object data) {
    }

    public Object exit() {
        return null;
    }

    /** Shows the other card; the window keeps this one to return to. */
    public void stackCurrentCardAndSwitchTo(Class<? extends CardPanel> card, Object data) {
        if (screenSwitcher == null) {
            throw new IllegalStateException("No main window to show " + card.getName());
        }
        screenSwitcher.switchTo(card, data);
    }
}
