// Stand-in for the host program's number-picker mode: which numbers a picker lets the user type.
package com.ur.swing.number;

public enum Mode {
    WholeNumbers("-?\\d*"),
    PositiveWholeNumbers("\\d*");

    private final String pattern;

    Mode(String pattern) {
        this.pattern = pattern;
    }

    boolean accepts(String text) {
        return text.matches(pattern);
    }
}
