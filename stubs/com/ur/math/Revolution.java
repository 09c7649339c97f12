package com.ur.math;

/**
 * Stand-in for the host program's joint angle split into whole turns and an offset angle in
 * [-pi, pi]: total angle = revolutions * 2pi + offset (radians).
 */
public class Revolution {

    private static final double TURN = 2 * Math.PI;

    private final int revolutions;
    private final double offsetAngle;

    public Revolution() {
        this(0, 0.0);
    }

    public Revolution(Revolution other) {
        this(other.revolutions, other.offsetAngle);
    }

    public Revolution(double totalAngle) {
        this((int) Math.round(totalAngle / TURN), totalAngle - Math.round(totalAngle / TURN) * TURN);
    }

    public Revolution(int revolutions, double offsetAngle) {
        this.revolutions = revolutions;
        this.offsetAngle = offsetAngle;
    }

    public int getRevolutions() {
        return revolutions;
    }

    public double getOffsetAngle() {
        return offsetAngle;
    }

    public double getTotalAngle() {
        return revolutions * TURN + offsetAngle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Revolution)) {
            return false;
        }
        Revolution other = (Revolution) o;
        return revolutions == other.revolutions && Double.compare(offsetAngle, other.offsetAngle) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * revolutions + Double.valueOf(offsetAngle).hashCode();
    }

    @Override
    public String toString() {
        return "[" + revolutions + ", " + offsetAngle + "]";
    }
}
