package com.ur.util;

/**
 * Stand-in for the host program's predicate that holds when all of its parts hold.
 */
public class Conjunction<T> implements Predicate<T> {

    private final Predicate<T>[] parts;

    public Conjunction(Predicate<T>[] parts) {
        this.parts = parts;
    }

    @Override
    public boolean test(T value) {
        for (Predicate<T> each : parts) {
            if (!each.test(value)) {
                return false;
            }
        }
        return true;
    }
}
