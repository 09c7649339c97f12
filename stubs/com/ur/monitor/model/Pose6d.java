package com.ur.monitor.model;

/**
 * Stand-in for the host program's pose: a position (metres) and a rotation vector (axis times
 * angle in radians).
 */
public final class Pose6d {

    private Vector3 position;
    private Vector3 rotation;

    public Pose6d() {
        this(Vector3.ZERO, Vector3.ZERO);
    }

    public Pose6d(double x, double y, double z, double rx, double ry, double rz) {
        this(new Vector3(x, y, z), new Vector3(rx, ry, rz));
    }

    public Pose6d(Vector3 position, Vector3 rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    /** Copies the other pose into this one. */
    public void set(Pose6d other) {
        position = other.position;
        rotation = other.rotation;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getRotation() {
        return rotation;
    }

    /** True when every position and rotation component differs by at most epsilon. */
    public boolean epsilonEquals(Pose6d other, double epsilon) {
        double[] a = {position.x(), position.y(), position.z(), rotation.x(), rotation.y(), rotation.z()};
        double[] b = {other.position.x(), other.position.y(), other.position.z(), other.rotation.x(), other.rotation.y(), other.rotation.z()};
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > epsilon) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pose6d && position.equals(((Pose6d) o).position) && rotation.equals(((Pose6d) o).rotation);
    }

    @Override
    public int hashCode() {
        return 31 * position.hashCode() + rotation.hashCode();
    }

    @Override
    public String toString() {
        return "p" + position + " r" + rotation;
    }
}
