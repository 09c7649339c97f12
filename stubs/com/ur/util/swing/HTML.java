// Stand-in for the host program's HTML helpers: small builders of the HTML fragments that Swing
// labels render (tables, cells, headings, fonts, images).
package com.ur.util.swing;

import java.util.Arrays;

public final class HTML {

    /** Vertical alignment of an image in the text line. */
    public enum Align { top, middle, bottom }

    private HTML() {
    }

    public static String html(String content) {
        return "<html>" + content + "</html>";
    }

    /** Content that wraps at the given width in pixels. */
    public static String maxWidth(int width, String content) {
        return "<div style=\"width:" + width + "px\">" + content + "</div>";
    }

    public static String table(int width, String... rows) {
        return table(width, Arrays.asList(rows));
    }

    public static String table(int width, Iterable<String> rows) {
        StringBuilder result = new StringBuilder("<table width=\"" + width + "\" cellspacing=\"0\" cellpadding=\"3\">");
        for (String each : rows) {
            result.append(each);
        }
        return result.append("</table>").toString();
    }

    public static String tableRow(String... cells) {
        return tableRow(Arrays.asList(cells));
    }

    public static String tableRow(Iterable<String> cells) {
        StringBuilder result = new StringBuilder("<tr>");
        for (String each : cells) {
            result.append(each);
        }
        return result.append("</tr>").toString();
    }

    public static String tableCell(String content) {
        return "<td>" + content + "</td>";
    }

    /** A right-aligned cell. */
    public static String tableCellNumber(Object content) {
        return "<td align=right>" + content + "</td>";
    }

    /** properties: HTML attributes such as "align=center colspan=2". */
    public static String tableCellWithProperties(String properties, String content) {
        return "<td " + properties + ">" + content + "</td>";
    }

    public static String tableHeaderWithProperties(String properties, String content) {
        return "<th " + properties + ">" + content + "</th>";
    }

    /** A header cell whose text breaks after its first word. */
    public static String tableHeaderWithPropertiesWrappedAfterFirstWord(String properties, String content) {
        return tableHeaderWithProperties(properties, content.trim().replaceFirst(" ", "<br>"));
    }

    /** The text padded with non-breaking spaces to at least the given number of characters. */
    public static String fillToMinimumLength(String text, int minimumLength) {
        StringBuilder result = new StringBuilder(text);
        for (int i = text.length(); i < minimumLength; i++) {
            result.append("&nbsp;");
        }
        return result.toString();
    }

    public static String unorderedList(Iterable<String> items) {
        StringBuilder result = new StringBuilder("<ul>");
        for (String each : items) {
            result.append("<li>").append(each).append("</li>");
        }
        return result.append("</ul>").toString();
    }

    public static String br() {
        return "<br>";
    }

    public static String p(String content) {
        return "<p>" + content + "</p>";
    }

    public static String center(String content) {
        return "<center>" + content + "</center>";
    }

    public static String h2(String content) {
        return "<h2>" + content + "</h2>";
    }

    public static String fontBold(String content) {
        return "<b>" + content + "</b>";
    }

    /** size: an HTML font size such as "+1". */
    public static String fontSize(String size, String content) {
        return "<font size=\"" + size + "\">" + content + "</font>";
    }

    /** The text in the given colour (a hex colour such as "ff0000", without '#'). */
    public static String fontColor(String color, String text) {
        return "<font color=\"#" + color + "\">" + text + "</font>";
    }

    /** The text on the given background colour (hex, without '#'). */
    public static String fontBackgroundColor(String color, String text) {
        return "<span style=\"background-color:#" + color + "\">" + text + "</span>";
    }

    /** source: the image's URL (see ImageResource.asResource). */
    public static String image(Align align, String source) {
        return "<img src=\"" + source + "\" align=\"" + align + "\">";
    }
}
