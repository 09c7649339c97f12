package com.ur.safety.boundaries.externalapi;

import com.ur.monitor.model.Pose6d;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import javax.inject.Inject;

/**
 * Grades how close a pose is to the safety planes that limit the robot in the mode it is in
 * (normal or reduced, as the controller last reported). Trigger and disabled planes are no limits.
 */
public class BoundaryPlaneVisualizationStrategy {

    /**
     * From worst to best; the distances below are to the plane's limit, in metres.
     */
    public enum PlaneProximity {
        /** Past the limit. */
        LIMIT_VIOLATED,
        /** Within 2 cm. */
        CRITICALLY_CLOSE_TO_LIMIT,
        /** Within 5 cm: the warning distance. */
        CLOSE_TO_LIMIT,
        /** Within 10 cm. */
        SOMEWHAT_CLOSE_TO_LIMIT,
        WELL_WITHIN_THE_LIMIT;

        /**
         * Each bound is exclusive: exactly 0 is critically close and exactly 0.05 m is somewhat
         * close. NaN fails every test and grades as WELL_WITHIN_THE_LIMIT, as does positive
         * infinity.
         */
        static PlaneProximity of(double distanceToLimit) {
            if (distanceToLimit < 0) {
                return LIMIT_VIOLATED;
            } else if (distanceToLimit < 0.02) {
                return CRITICALLY_CLOSE_TO_LIMIT;
            } else if (distanceToLimit < 0.05) {
                return CLOSE_TO_LIMIT;
            } else if (distanceToLimit < 0.10) {
                return SOMEWHAT_CLOSE_TO_LIMIT;
            }
            return WELL_WITHIN_THE_LIMIT;
        }
    }

    private final BoundaryPlaneDistanceStrategy distanceStrategy;

    @Inject
    public BoundaryPlaneVisualizationStrategy(BoundaryPlaneDistanceStrategy distanceStrategy) {
        this.distanceStrategy = distanceStrategy;
    }

    /**
     * How close the tool is to the nearest plane.
     */
    public PlaneProximity getLimitProximity(SafetyBoundaries boundaries, Pose6d tcpPose, Pose6d tcpOffset) {
        return getLimitProximity(boundaries, BoundaryPlaneProximitySource.TOOL, tcpPose, tcpOffset);
    }

    /**
     * How close the source is to the nearest of the planes 0-7.
     */
    public PlaneProximity getLimitProximity(SafetyBoundaries boundaries, BoundaryPlaneProximitySource source,
                                            Pose6d tcpPose, Pose6d tcpOffset) {
        // Starts at the best grade, so when no plane limits the source the result is
        // WELL_WITHIN_THE_LIMIT.
        PlaneProximity closest = PlaneProximity.WELL_WITHIN_THE_LIMIT;
        for (int i = 0; i < 8; i++) {
            PlaneProximity proximity = getPlaneProximity(boundaries.getBoundaryPlane(i), source, tcpPose, tcpOffset);
            // The constants run worst first, so a lower ordinal is closer. Reordering them would
            // change which plane wins.
            if (proximity.compareTo(closest) < 0) {
                closest = proximity;
            }
        }
        return closest;
    }

    /**
     * How close the source is to one plane; WELL_WITHIN_THE_LIMIT for a plane that is no limit in
     * the current mode.
     */
    public PlaneProximity getPlaneProximity(BoundaryPlane plane, BoundaryPlaneProximitySource source,
                                            Pose6d tcpPose, Pose6d tcpOffset) {
        // Read on every call, so the grade follows the mode the controller reports now.
        SafetyLimitMode mode = SafetySetup.isReducedModeEnabled() ? SafetyLimitMode.REDUCED : SafetyLimitMode.NORMAL;
        // Null planes never count as close, and neither do planes with no limit in this mode, such
        // as trigger or disabled ones.
        if (plane == null || !plane.isLimitDefined(mode)) {
            return PlaneProximity.WELL_WITHIN_THE_LIMIT;
        }
        return PlaneProximity.of(distanceStrategy.getDistanceToLimit(plane, mode, source, tcpPose, tcpOffset));
    }
}
