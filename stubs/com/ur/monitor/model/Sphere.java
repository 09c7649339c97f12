package com.ur.monitor.model;

import com.ur.math.Length;

/**
 * Stand-in for the host program's sphere: a centre (metres) and a radius.
 */
public final class Sphere {

    public static final Sphere ORIGIN = new Sphere(Vector3.ZERO, Length.from(0, Length.Unit.SI));

    public final Vector3 center;
    public final Length radius;

    public Sphere(Vector3 center, Length radius) {
        this.center = center;
        this.radius = radius;
    }

    /** x, y, z of the centre and the radius, in metres. */
    public double[] toDoubleArray() {
        return new double[]{center.x(), center.y(), center.z(), radius.getIn(Length.Unit.SI)};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sphere && center.equals(((Sphere) o).center) && radius.equals(((Sphere) o).radius);
    }

    @Override
    public int hashCode() {
        return 31 * center.hashCode() + radius.hashCode();
    }

    @Override
    public String toString() {
        return "Sphere" + center + " r=" + radius.getIn(Length.Unit.SI);
    }
}
