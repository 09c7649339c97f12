package com.ur.math;

/**
 * Stand-in for the host program's angle value (SI: radians).
 */
public final class Angle extends NumberValue {

    public enum Unit {
        SI(1.0),
        RADIANS(1.0),
        DEGREES(Math.PI/180);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    public static final Angle ZERO = new Angle(0);

    private Angle(double si) {
        super(si);
    }

    public static Angle from(double value, Unit unit) {
        return new Angle(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
