package com.ur.math;

/**
 * Stand-in for the host program's length value (SI: metres).
 */
public final class Length extends NumberValue {

    public enum Unit {
        SI(1.0),
        MM(0.001);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Length(double si) {
        super(si);
    }

    public static Length from(double value, Unit unit) {
        return new Length(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
