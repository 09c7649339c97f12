/*
 * Pairs a normal-mode value and a reduced-mode value of one quantity in final fields; equality,
 * hash code and text all cover both values, so two limits are equal only when both modes match.
 */
package com.ur.safety.generallimits.core;

import com.ur.math.NumberValue;

/**
 * One general limit as a pair: its value in normal mode and its value in reduced mode.
 */
public final class Limit<T extends NumberValue> {

    private final T normalValue;
    private final T reducedValue;

    public Limit(T normalValue, T reducedValue) {
        this.normalValue = normalValue;
        this.reducedValue = reducedValue;
    }

    public T getNormalValue() {
        return normalValue;
    }

    public T getReducedValue() {
        return reducedValue;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and gives false, and the wildcard cast lets each
        // value's own equals decide.
        if (!(other instanceof Limit)) {
            return false;
        }
        Limit<?> that = (Limit<?>) other;
        return normalValue.equals(that.normalValue) && reducedValue.equals(that.reducedValue);
    }

    @Override
    public int hashCode() {
        return 31 * normalValue.hashCode() + reducedValue.hashCode();
    }

    @Override
    public String toString() {
        return "[normal " + normalValue + ", reduced " + reducedValue + "]";
    }
}
