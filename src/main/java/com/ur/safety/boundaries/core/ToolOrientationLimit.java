package com.ur.safety.boundaries.core;

import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;

import javax.media.j3d.Transform3D;

/**
 * Limits how far the tool direction may turn away from a given direction: the TCP orientation
 * vector and the largest allowed deviation from it (radians).
 */
public class ToolOrientationLimit extends FeatureConfigurableLimit {

    /**
     * A deviation of 0 allows no turning at all; PI allows any direction, since no two directions
     * are more than PI apart.
     */
    public static final double TOOL_ORIENTATION_DEVIATION_MINIMUM = 0.0;
    public static final double TOOL_ORIENTATION_DEVIATION_MAXIMUM = Math.PI;

    /**
     * A zero vector marks the limit as undefined (see isUndefined); copyGeometry also sets it for
     * a null pose.
     */
    private Vector3 tcpOrientationVector = Vector3.ZERO;
    /**
     * Starts at PI, the value that limits nothing.
     */
    private double maximumTcpOrientationDeviation = TOOL_ORIENTATION_DEVIATION_MAXIMUM;

    public Vector3 getTCPOrientationVector() {
        return tcpOrientationVector;
    }

    public void setTCPOrientationVector(Vector3 tcpOrientationVector) {
        Vector3 oldValue = this.tcpOrientationVector;
        this.tcpOrientationVector = tcpOrientationVector;
        fireEvent(new PropertyChangeEvent(this, "TCPOrientationVector", oldValue, tcpOrientationVector));
    }

    public double getMaximumTcpOrientationDeviation() {
        return maximumTcpOrientationDeviation;
    }

    public void setMaximumTcpOrientationDeviation(double maximumTcpOrientationDeviation) {
        double oldValue = this.maximumTcpOrientationDeviation;
        this.maximumTcpOrientationDeviation = maximumTcpOrientationDeviation;
        fireEvent(new PropertyChangeEvent(this, "maximumTcpOrientationDeviation", oldValue, maximumTcpOrientationDeviation));
    }

    /**
     * The vector the controller checks in the given mode; where the limit does not apply, the z
     * axis (with the largest deviation, so nothing is limited).
     */
    public Vector3 getTCPOrientationVectorForController(SafetyLimitMode mode) {
        return isLimitDefined(mode) ? tcpOrientationVector : Vector3.Z_AXIS;
    }

    /**
     * Paired with the z axis given for the vector: where the limit does not apply in the mode, PI
     * lets the tool point anywhere.
     */
    public double getMaximumTCPOrientationDeviationForController(SafetyLimitMode mode) {
        return isLimitDefined(mode) ? maximumTcpOrientationDeviation : TOOL_ORIENTATION_DEVIATION_MAXIMUM;
    }

    /**
     * The limited direction is the frame's z axis.
     */
    @Override
    protected void copyGeometry(Pose6d pose) {
        // A null pose clears the vector, leaving the limit undefined.
        setTCPOrientationVector(pose == null ? Vector3.ZERO : URMath.rotate(Vector3.Z_AXIS, pose.getRotation()));
    }

    @Override
    protected boolean differsFrom(Pose6d pose) {
        // Unlike copyGeometry, a null pose is not accepted here; it throws.
        return !URMath.rotate(Vector3.Z_AXIS, pose.getRotation()).equals(tcpOrientationVector);
    }

    @Override
    public boolean isUndefined() {
        return tcpOrientationVector.length() == 0;
    }

    /**
     * Turns the z axis onto the TCP orientation vector.
     */
    public Transform3D getTransform() {
        Transform3D transform = new Transform3D();
        // A zero vector has no direction to turn onto, so the identity transform is returned.
        if (!isUndefined()) {
            transform.setRotation(BoundaryPlane.rotationFromZTo(tcpOrientationVector.toVector3d()));
        }
        return transform;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }
}
