package com.ur.lang;

/**
 * Stand-in for the host program's argument checks: each throws IllegalArgumentException when its
 * condition fails.
 */
public final class Defense {

    private Defense() {
    }

    public static void notNull(Object value, String message) {
        isCondition(value != null, message);
    }

    public static void isCondition(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isLength(Object[] array, int length) {
        isCondition(array != null && array.length == length, "Expected an array of length " + length);
    }

    public static void isLength(java.util.Collection<?> collection, int length) {
        isCondition(collection != null && collection.size() == length, "Expected " + length + " elements");
    }
}
