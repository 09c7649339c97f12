package com.ur.safety.boundaries.externalapi;

import com.ur.math.Angle;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import javax.inject.Inject;
import javax.vecmath.Vector3d;

/**
 * Grades how close the tool direction of a pose is to the tool orientation limit of the mode the
 * robot is in: the limit allows directions within its maximum deviation of its orientation vector.
 * G3 takes the TCP's Z axis as the tool direction, G5 the tool direction of the setup's workpiece
 * configuration, given relative to the flange.
 */
public abstract class ToolOrientationVisualizationStrategy {

    /**
     * From worst to best; the angles below are to the limit.
     */
    public enum OrientationLimitProximity {
        /** Past the limit. */
        LIMIT_VIOLATED,
        /** Within 2 degrees. */
        CRITICALLY_CLOSE_TO_LIMIT,
        /** Within 5 degrees. */
        CLOSE_TO_LIMIT,
        /**
         * 5 degrees or more. Unlike the plane grades, there is no 10 degree step.
         */
        WELL_WITHIN_THE_LIMIT
    }

    public OrientationLimitProximity getLimitProximity(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset) {
        // Read on every call, so the grade follows the mode the controller reports now.
        SafetyLimitMode mode = SafetySetup.isReducedModeEnabled() ? SafetyLimitMode.REDUCED : SafetyLimitMode.NORMAL;
        ToolOrientationLimit limit = safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
        // A missing limit, or one not defined for this mode, never counts as close.
        if (limit == null || !limit.isLimitDefined(mode)) {
            return OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
        }
        Vector3d limitDirection = limit.getTCPOrientationVectorForController(mode).toVector3d();
        // Both angles are in radians, and Vector3d.angle returns 0 to pi. A 30 degree limit with
        // the tool 27 degrees off leaves a 3 degree margin, which is CLOSE_TO_LIMIT.
        double margin = limit.getMaximumTCPOrientationDeviationForController(mode)
                - limitDirection.angle(getToolDirection(safetySetup, tcpPose, tcpOffset));
        // The bounds are exclusive, so a margin of exactly 2 degrees is CLOSE_TO_LIMIT.
        if (margin < 0) {
            return OrientationLimitProximity.LIMIT_VIOLATED;
        } else if (margin < Math.toRadians(2)) {
            return OrientationLimitProximity.CRITICALLY_CLOSE_TO_LIMIT;
        } else if (margin < Math.toRadians(5)) {
            return OrientationLimitProximity.CLOSE_TO_LIMIT;
        }
        return OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
    }

    /**
     * The tool direction of the pose as a unit vector in base coordinates.
     */
    public abstract Vector3d getToolDirection(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset);

    static Vector3d rotate(Pose6d pose, Vector3d direction) {
        Vector3d result = new Vector3d(direction);
        // Transforming a Vector3d applies the rotation but not the translation, so only the
        // direction turns.
        Pose6dTransformUtils.getTransform3D(pose).transform(result);
        // Normalizing keeps the result a unit vector even if the transform scales.
        result.normalize();
        return result;
    }

    public static class G3ToolOrientationVisualizationStrategy extends ToolOrientationVisualizationStrategy {

        @Inject
        public G3ToolOrientationVisualizationStrategy() {
        }

        @Override
        public Vector3d getToolDirection(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset) {
            // The TCP's Z axis expressed in base coordinates.
            return rotate(tcpPose, new Vector3d(0, 0, 1));
        }
    }

    public static class G5ToolOrientationVisualizationStrategy extends ToolOrientationVisualizationStrategy {

        @Inject
        public G5ToolOrientationVisualizationStrategy() {
        }

        @Override
        public Vector3d getToolDirection(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset) {
            // Needs a workpiece configuration in the setup.
            SphericalUnitVector direction = safetySetup.getComponent(WorkpieceConfiguration.class).getToolOrientation().sphericalDirection;
            double inclination = direction.inclination.getIn(Angle.Unit.RADIANS);
            double azimuth = direction.azimuth.getIn(Angle.Unit.RADIANS);
            // The TCP pose with an empty offset is the flange pose, which the tool direction is
            // given relative to.
            Pose6d flange = Pose6dTransformUtils.getPoseWithModifiedOffset(tcpPose, tcpOffset, new Pose6d());
            // Spherical to Cartesian, with inclination measured from Z and azimuth from X in the
            // XY plane. Inclination 0 gives (0, 0, 1); inclination 90 with azimuth 90 degrees
            // gives (0, 1, 0).
            return rotate(flange, new Vector3d(Math.sin(inclination) * Math.cos(azimuth),
                    Math.sin(inclination) * Math.sin(azimuth), Math.cos(inclination)));
        }
    }
}
