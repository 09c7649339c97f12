package com.ur.math;

/**
 * Stand-in for the host program's momentum value (SI: kilogram metres per second).
 */
public final class Momentum extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Momentum(double si) {
        super(si);
    }

    public static Momentum create(double value, Unit unit) {
        return new Momentum(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
