package com.ur.monitor.model;

import java.util.Arrays;

/**
 * Stand-in for the host program's six joint positions in radians, base first.
 */
public final class JointPositionVector {

    private final double[] joints;

    public JointPositionVector(double base, double shoulder, double elbow, double wrist1, double wrist2, double wrist3) {
        this.joints = new double[]{base, shoulder, elbow, wrist1, wrist2, wrist3};
    }

    public double getJoint(int index) {
        return joints[index];
    }

    public double getJoint(JointType joint) {
        return joints[joint.getJointNumber()];
    }

    public double[] toArray() {
        return joints.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JointPositionVector && Arrays.equals(joints, ((JointPositionVector) o).joints);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(joints);
    }

    @Override
    public String toString() {
        return Arrays.toString(joints);
    }
}
