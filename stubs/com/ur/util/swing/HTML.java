// Stand-in for the host program's HTML helpers: small builders of HTML fragments.
package com.ur.util.swing;

public final class HTML {

    private HTML() {
    }

    /** The text in the given colour (a hex colour such as "ff0000", without '#'). */
    public static String fontColor(String color, String text) {
        return "<font color=\"#" + color + "\">" + text + "</font>";
    }

    /** The text on the given background colour (hex, without '#'). */
    public static String fontBackgroundColor(String color, String text) {
        return "<span style=\"background-color:#" + color + "\">" + text + "</span>";
    }
}
