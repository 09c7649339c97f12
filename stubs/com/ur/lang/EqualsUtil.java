package com.ur.lang;

/**
 * Stand-in for the host program's null-safe equality helpers.
 */
public final class EqualsUtil {

    private EqualsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when value equals any of the candidates. */
    public static boolean equalsOneOf(Object value, Object... candidates) {
        for (Object each : candidates) {
            if (equals(value, each)) {
                return true;
            }
        }
        return false;
    }
}
