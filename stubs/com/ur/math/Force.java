package com.ur.math;

/**
 * Stand-in for the host program's force value (SI: newtons).
 */
public final class Force extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Force(double si) {
        super(si);
    }

    public static Force from(double value, Unit unit) {
        return new Force(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
