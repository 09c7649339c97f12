package com.ur.safety.boundaries.externalapi;

import com.ur.monitor.model.Pose6d;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;

import javax.vecmath.Point3d;

/**
 * Measures how far a part of the robot is from the limit of one safety plane. The allowed side of
 * a plane is the one its normal points away from: a point p is inside while n.p is below the
 * plane's distance d to the origin.
 */
public interface BoundaryPlaneDistanceStrategy {

    /**
     * The distance in metres from the source to the plane's limit in the given mode: positive
     * inside, negative past it. Positive infinity when the plane does not limit that source.
     *
     * @param tcpPose the TCP pose in base coordinates
     * @param tcpOffset the TCP offset from the flange
     */
    double getDistanceToLimit(BoundaryPlane plane, SafetyLimitMode mode, BoundaryPlaneProximitySource source,
                              Pose6d tcpPose, Pose6d tcpOffset);

    /**
     * The distance from a point to the plane's limit, positive on the allowed side.
     */
    static double distanceToLimit(HessianNormalFormPlane plane, Point3d point) {
        // Hessian normal form keeps n a unit vector, so d - n.p is a length in metres.
        double[] n = plane.getPlaneNormal().toDoubleArray();
        // For n = (0, 0, 1) and d = 0.5 m, a point at z = 0.3 m gives 0.2 m inside and a point at
        // z = 0.6 m gives -0.1 m.
        return plane.getDistanceToOrigin().getIn(com.ur.math.Length.Unit.SI) - (n[0] * point.x + n[1] * point.y + n[2] * point.z);
    }
}
