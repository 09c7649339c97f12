// Stand-in for the host program's DimensionUtils: text measurements.
package com.ur.swing;

import java.awt.Font;

import javax.swing.JLabel;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    /** The width in pixels of the text in the font. */
    public static int getLabelTextWidth(Font font, String text) {
        JLabel label = new JLabel();
        return label.getFontMetrics(font).stringWidth(text);
    }
}
