package com.ur.math;

/**
 * Stand-in for the host program's physical quantity: a value kept in SI units (radians for
 * angles), converted to other units on request.
 */
public abstract class NumberValue {

    private final double si;

    protected NumberValue(double si) {
        this.si = si;
    }

    /** The value in SI units. */
    public double asDouble() {
        return si;
    }

    public float asFloat() {
        return (float) si;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Double.compare(((NumberValue) other).si, si) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(si).hashCode();
    }

    @Override
    public String toString() {
        return si + " " + getClass().getSimpleName();
    }
}
