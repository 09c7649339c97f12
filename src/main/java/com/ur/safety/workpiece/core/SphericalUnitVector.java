package com.ur.safety.workpiece.core;

import com.ur.math.Angle;
import com.ur.monitor.model.Vector3;

/**
 * A direction as spherical angles: inclination from the z axis (0 to pi) and azimuth around it,
 * from the x axis towards the y axis.
 */
public final class SphericalUnitVector {

    /**
     * The tolerance applies to each Cartesian component of the two unit vectors.
     */
    private static final double EQUIVALENCE_TOLERANCE = 1e-6;

    /**
     * Inclination 0 points straight along the z axis. Any azimuth would do there, and 0 is used.
     */
    public static final SphericalUnitVector Z_AXIS = fromSphericalCoordinates(0.0, 0.0);

    public final Angle inclination;
    public final Angle azimuth;

    private SphericalUnitVector(Angle inclination, Angle azimuth) {
        this.inclination = inclination;
        this.azimuth = azimuth;
    }

    public static SphericalUnitVector fromSphericalCoordinates(Angle inclination, Angle azimuth) {
        return new SphericalUnitVector(inclination, azimuth);
    }

    /**
     * Angles in radians.
     */
    public static SphericalUnitVector fromSphericalCoordinates(double inclination, double azimuth) {
        return new SphericalUnitVector(Angle.from(inclination, Angle.Unit.RADIANS), Angle.from(azimuth, Angle.Unit.RADIANS));
    }

    /**
     * The direction of a non-zero vector; a direction along the z axis gets azimuth 0.
     */
    public static SphericalUnitVector fromDirection(Vector3 direction) {
        double length = direction.length();
        // The ratio is clamped because rounding can push z/length just past 1, where acos gives
        // NaN. A zero vector still gives NaN.
        double inclination = Math.acos(Math.max(-1, Math.min(1, direction.z() / length)));
        // atan2 returns a value from -pi to pi, and it returns 0 when x and y are both 0. For
        // example, (0, 1, 0) gives inclination pi/2 and azimuth pi/2.
        double azimuth = Math.atan2(direction.y(), direction.x());
        return fromSphericalCoordinates(inclination, azimuth);
    }

    /**
     * The result always has length 1. For example, inclination pi/2 with azimuth 0 gives (1, 0,
     * 0).
     */
    public Vector3 toVector3() {
        double sinInclination = Math.sin(inclination.asDouble());
        return new Vector3(sinInclination * Math.cos(azimuth.asDouble()),
                sinInclination * Math.sin(azimuth.asDouble()),
                Math.cos(inclination.asDouble()));
    }

    /**
     * True when both point the same way, even if their angles differ (any azimuth along the z
     * axis, azimuths a full turn apart).
     */
    public boolean isEquivalentTo(SphericalUnitVector other) {
        Vector3 a = toVector3();
        Vector3 b = other.toVector3();
        return Math.abs(a.x() - b.x()) < EQUIVALENCE_TOLERANCE
                && Math.abs(a.y() - b.y()) < EQUIVALENCE_TOLERANCE
                && Math.abs(a.z() - b.z()) < EQUIVALENCE_TOLERANCE;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SphericalUnitVector)) {
            return false;
        }
        SphericalUnitVector that = (SphericalUnitVector) other;
        // Angles must be exactly equal here, unlike in isEquivalentTo, so azimuth 0 and azimuth
        // 2*pi are not equal.
        return inclination.equals(that.inclination) && azimuth.equals(that.azimuth);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return 31 * inclination.hashCode() + azimuth.hashCode();
    }

    @Override
    public String toString() {
        return "[inclination " + inclination.asDouble() + ", azimuth " + azimuth.asDouble() + "]";
    }
}
