// Stand-in for the host program's G5LookAndFeel: the colours of the G5 screens.
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel {
    /** The colour between the cards of a screen. */
    public static final Color BETWEEN_CARD_COLOR = new Color(0xE6E6E6);

    private G5LookAndFeel() {
    }
}
