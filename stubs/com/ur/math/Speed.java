package com.ur.math;

/**
 * Stand-in for the host program's speed value (SI: metres per second).
 */
public final class Speed extends NumberValue {

    public enum Unit {
        SI(1.0),
        MM_PER_S(0.001);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Speed(double si) {
        super(si);
    }

    public static Speed from(double value, Unit unit) {
        return new Speed(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
