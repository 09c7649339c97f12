/*
 * Holds one Revolution per joint, indexed by each JointType's joint number, and turns them into
 * parallel arrays of revolution counts, offset angles and total angles. Every constructor first
 * fills each joint with a default Revolution; the array constructors then copy from input whose
 * length must equal the number of joint types. A null array keeps the defaults.
 */
package com.ur.safety.util.domain;

import com.ur.lang.HashCodeBuilder;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;

public class Q {

    protected Revolution[] jointRevolutions;
    /**
     * The array is sized by the JointType count, so joint numbers must lie in 0 to dimension-1 for
     * the indexing below.
     */
    protected int dimension = JointType.values().length;

    public Q() {
        jointRevolutions = new Revolution[dimension];
        for (JointType j : JointType.values()) {
            jointRevolutions[j.getJointNumber()] = new Revolution();
        }
    }

    /**
     * Each input Revolution is copied with new Revolution(...). With n joint types, an array of
     * length n-1 throws IllegalArgumentException.
     */
    public Q(Revolution[] revolutions) {
        this();

        if (revolutions == null) {
            return;
        }

        if (revolutions.length == JointType.values().length) {
            for (JointType j : JointType.values()) {
                int joint = j.getJointNumber();
                jointRevolutions[joint] = new Revolution(revolutions[joint]);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public Q(double[] angles) {
        this();

        if (angles == null) {
            return;
        }

        if (angles.length == JointType.values().length) {
            for (JointType j : JointType.values()) {
                int joint = j.getJointNumber();
                // Each angle is converted to its own Revolution through the double constructor.
                jointRevolutions[joint] = new Revolution(angles[joint]);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Stores the given instance itself, not a copy; a null value throws IllegalArgumentException.
     */
    public void setJoint(JointType j, Revolution value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }

        jointRevolutions[j.getJointNumber()] = value;
    }

    public void setJoint(JointType j, int rev, double angle) {
        int joint = j.getJointNumber();
        jointRevolutions[joint] = new Revolution(rev, angle);
    }

    public Revolution getJoint(JointType j) {
        return jointRevolutions[j.getJointNumber()];
    }

    /**
     * The three getters return fresh arrays, each indexed by joint number.
     */
    public int[] getRevolutions() {
        int[] result = new int[dimension];
        for (JointType j : JointType.values()) {
            int joint = j.getJointNumber();
            result[joint] = jointRevolutions[joint].getRevolutions();
        }

        return result;
    }

    public double[] getAngles() {
        double[] result = new double[dimension];
        for (JointType j : JointType.values()) {
            int joint = j.getJointNumber();
            result[joint] = jointRevolutions[joint].getOffsetAngle();
        }

        return result;
    }

    public double[] getTotalAngles() {
        double[] result = new double[dimension];
        for (JointType j : JointType.values()) {
            int joint = j.getJointNumber();
            result[joint] = jointRevolutions[joint].getTotalAngle();
        }

        return result;
    }

    @Override
    public String toString() {
        String result = "";
        for (int i = 0; i < dimension; i++) {
            result = result + jointRevolutions[i].toString() + " ";
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Q) {
            Q other = (Q)o;
            // Joints are compared pairwise with Revolution.equals; any type other than Q is
            // unequal.
            for (JointType j : JointType.values()) {
                if (!(other.getJoint(j).equals(this.getJoint(j)))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(4).
                append(dimension).
                append(jointRevolutions).
                toHashCode();
    }
}
