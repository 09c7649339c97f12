package com.ur.monitor.model;

import javax.vecmath.Vector3d;

/**
 * Stand-in for the host program's immutable 3D vector (metres for positions).
 */
public final class Vector3 {

    public static final Vector3 ZERO = new Vector3(0, 0, 0);
    public static final Vector3 Z_AXIS = new Vector3(0, 0, 1);

    private final double x;
    private final double y;
    private final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 fromDoubleArray(double[] xyz) {
        return new Vector3(xyz[0], xyz[1], xyz[2]);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double[] toDoubleArray() {
        return new double[]{x, y, z};
    }

    public Vector3d toVector3d() {
        return new Vector3d(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3)) {
            return false;
        }
        Vector3 other = (Vector3) o;
        return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0 && Double.compare(z, other.z) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toDoubleArray());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
