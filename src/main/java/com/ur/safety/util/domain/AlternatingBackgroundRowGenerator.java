package com.ur.safety.util.domain;

import java.util.Arrays;

/**
 * Builds HTML table rows whose background alternates between white and light grey, starting with
 * white. Use one generator per table.
 */
public class AlternatingBackgroundRowGenerator {
    private static final String[] BACKGROUNDS = {"#FFFFFF", "#EEEEEE"};

    private int rowCount;

    /**
     * The varargs form does the same as the Iterable form.
     */
    public String generate(String... cells) {
        return generate(Arrays.asList(cells));
    }

    public String generate(Iterable<String> cells) {
        // rowCount % 2 gives white for rows 0, 2 and 4, and grey for rows 1, 3 and 5.
        StringBuilder row = new StringBuilder("<tr bgcolor=\"" + BACKGROUNDS[rowCount % 2] + "\">");
        for (String each : cells) {
            row.append(each);
        }
        // The count goes up after the row is built, so the next call switches colour.
        rowCount++;
        return row.append("</tr>").toString();
    }
}
