/*
 * Measures distances to a plane's limit for G3, where only the TCP point itself counts: no tool
 * spheres and no elbow, so the elbow source never produces a finite distance.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.monitor.model.Pose6d;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;

import javax.inject.Inject;
import javax.vecmath.Point3d;

/**
 * G3 planes limit the TCP only; there is no elbow restriction.
 */
public class G3BoundaryPlaneDistanceStrategy implements BoundaryPlaneDistanceStrategy {

    @Inject
    public G3BoundaryPlaneDistanceStrategy() {
    }

    @Override
    public double getDistanceToLimit(BoundaryPlane plane, SafetyLimitMode mode, BoundaryPlaneProximitySource source,
                                     Pose6d tcpPose, Pose6d tcpOffset) {
        if (source != BoundaryPlaneProximitySource.TOOL) {
            // Infinity grades as WELL_WITHIN_THE_LIMIT and never wins the closest-plane minimum.
            return Double.POSITIVE_INFINITY;
        }
        Point3d tcp = new Point3d(tcpPose.getPosition().toVector3d());
        // For example, d = 0.5 m, n = (0,0,1) and TCP z = 0.4 m give 0.5 - 0.4 = 0.1 m inside.
        return BoundaryPlaneDistanceStrategy.distanceToLimit(plane.getPlaneParametersForSafetyMode(mode), tcp);
    }
}
