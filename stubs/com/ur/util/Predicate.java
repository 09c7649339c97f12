package com.ur.util;

/**
 * Stand-in for the host program's test on one value.
 */
public interface Predicate<T> {

    boolean test(T value);
}
