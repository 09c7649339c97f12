package com.ur.lang;

/**
 * Stand-in for the host program's string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrOnlyWhitespace(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Pads s on the left with the pad text until it is at least length characters long. */
    public static String padLeftWith(String s, String pad, int length) {
        StringBuilder result = new StringBuilder(s);
        while (result.length() < length) {
            result.insert(0, pad);
        }
        return result.toString();
    }

    public static String joinStringsWith(String separator, Object[] values) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(values[i]);
        }
        return result.toString();
    }

    public static String joinStringsWith(String separator, double[] values) {
        Object[] boxed = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return joinStringsWith(separator, boxed);
    }
}
