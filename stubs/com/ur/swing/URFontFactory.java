// Stand-in for the host program's URFontFactory: fonts relative to the look and feel's label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Derives fonts from the look and feel's label font (12-point sans-serif when unset), adding a
 * Size's points and a Style.
 */
public class URFontFactory {

    public enum Style {
        BOLD(Font.BOLD), ITALIC(Font.ITALIC);

        private final int awtStyle;

        Style(int awtStyle) {
            this.awtStyle = awtStyle;
        }
    }

    public enum Size {
        MAIN_HEADING_SIZE(8), MEDIUM(2), SMALL(-2);

        private final int points;

        Size(int points) {
            this.points = points;
        }
    }

    public Font getDefaultFont() {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }

    public Font getRelativeFont(Style style) {
        return getDefaultFont().deriveFont(style.awtStyle);
    }

    public Font getRelativeFont(Size size) {
        Font font = getDefaultFont();
        return font.deriveFont((float) (font.getSize() + size.points));
    }

    public Font getRelativeFont(Style style, Size size) {
        Font font = getDefaultFont();
        return font.deriveFont(style.awtStyle, (float) (font.getSize() + size.points));
    }
}
