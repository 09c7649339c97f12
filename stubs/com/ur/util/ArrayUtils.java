package com.ur.util;

import java.lang.reflect.Array;

/**
 * Stand-in for the host program's array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean contains(Object value, Object[] array) {
        for (Object each : array) {
            if (each == null ? value == null : each.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A new array, typed after the first array, holding both arrays' elements. */
    @SuppressWarnings("unchecked")
    public static <T> T[] addAll(T[] first, Object[] second) {
        T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
