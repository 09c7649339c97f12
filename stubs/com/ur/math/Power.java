package com.ur.math;

/**
 * Stand-in for the host program's power value (SI: watts).
 */
public final class Power extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Power(double si) {
        super(si);
    }

    public static Power from(double value, Unit unit) {
        return new Power(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
