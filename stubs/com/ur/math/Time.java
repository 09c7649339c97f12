package com.ur.math;

/**
 * Stand-in for the host program's time value (SI: seconds).
 */
public final class Time extends NumberValue {

    public enum Unit {
        SI(1.0),
        MS(0.001);

        /** How many SI units one of this unit is. */
        final double toSI;

        Unit(double toSI) {
            this.toSI = toSI;
        }
    }

    private Time(double si) {
        super(si);
    }

    public static Time from(double value, Unit unit) {
        return new Time(value * unit.toSI);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.toSI;
    }
}
