/*
 * Returns the distance in metres from a plane's limit in the given mode to the part of the robot
 * asked for. For the tool it starts from the TCP point and lowers the result for each tool sphere
 * of the controller's workpiece configuration, placing sphere centres through the flange pose. For
 * the elbow it uses the current elbow position less its radius. Without an elbow position, or on a
 * plane that does not restrict the elbow, it gives positive infinity.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Sphere;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.safety.ElbowPosition;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * G5 planes limit the TCP and the tool spheres of the controller's setup (each sphere counts with
 * its radius), and the elbow sphere where the plane restricts the elbow.
 */
public class G5BoundaryPlaneDistanceStrategy implements BoundaryPlaneDistanceStrategy {

    private final SafetySettingsLookupService safetyLookup;
    /**
     * Asked anew on each elbow query, so the position is the one current at the call; null means
     * none is known.
     */
    private final Provider<ElbowPosition> elbowPositionProvider;

    @Inject
    public G5BoundaryPlaneDistanceStrategy(SafetySettingsLookupService safetyLookup,
                                           Provider<ElbowPosition> elbowPositionProvider) {
        this.safetyLookup = safetyLookup;
        this.elbowPositionProvider = elbowPositionProvider;
    }

    @Override
    public double getDistanceToLimit(BoundaryPlane plane, SafetyLimitMode mode, BoundaryPlaneProximitySource source,
                                     Pose6d tcpPose, Pose6d tcpOffset) {
        HessianNormalFormPlane limit = plane.getPlaneParametersForSafetyMode(mode);
        if (source == BoundaryPlaneProximitySource.ELBOW) {
            ElbowPosition elbow = elbowPositionProvider.get();
            if (elbow == null || !plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted()) {
                return Double.POSITIVE_INFINITY;
            }
            // Subtracting the radius measures to the sphere's surface: a centre 0.3 m inside with
            // a radius of 0.1 m leaves 0.2 m.
            return BoundaryPlaneDistanceStrategy.distanceToLimit(limit, new Point3d(elbow.getPosition().toVector3d()))
                    - elbow.getRadius().getIn(Length.Unit.SI);
        }

        double distance = BoundaryPlaneDistanceStrategy.distanceToLimit(limit, new Point3d(tcpPose.getPosition().toVector3d()));
        Optional<WorkpieceConfiguration> workpieces = safetyLookup.getControllerComponent(WorkpieceConfiguration.class);
        // Without a workpiece configuration only the TCP point counts.
        if (workpieces.isPresent()) {
            // Sphere centres are given relative to the flange.
            Transform3D flange = Pose6dTransformUtils.getTransform3D(
                    Pose6dTransformUtils.getPoseWithModifiedOffset(tcpPose, tcpOffset, new Pose6d()));
            // Each sphere can only lower the distance, never raise it, so the result is the worst
            // of the TCP and all spheres.
            for (Sphere sphere : workpieces.get().getDefinedToolSpheres()) {
                Point3d center = new Point3d(sphere.center.toVector3d());
                flange.transform(center);
                double sphereDistance = BoundaryPlaneDistanceStrategy.distanceToLimit(limit, center)
                        - sphere.radius.getIn(Length.Unit.SI);
                // Skipping NaN also matters because Math.min returns NaN if either argument is
                // NaN, which would wipe out the TCP distance.
                if (!Double.isNaN(sphereDistance)) { // an undefined sphere has NaN coordinates
                    distance = Math.min(distance, sphereDistance);
                }
            }
        }
        // Negative means the TCP or some sphere surface is past the limit.
        return distance;
    }
}
