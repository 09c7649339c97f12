/*
 * Produces one warning text for a target joint position and tool pose, or an empty string when
 * nothing applies. getWarningMessage tries three checks in fixed priority (boundary planes, then
 * tool orientation, then joint limits) and stops at the first non-empty message. The two boundary
 * checks use the controller's safety setup together with the latest robot TCP offset. The joint
 * check reads the controller's limits component and picks reduced or normal limits by the current
 * mode. Without a controller safety setup, none of the checks runs.
 */
package com.ur.safety;

import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.move.JointPositionMessageProvider;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.Q;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Optional;

import javax.inject.Inject;

/**
 * Encapsulates the logic to generate a safety warning message when a pose is set.  A warning
 * is given if any of the following scenarios occur:
 * <p>
 * 1.  The target violates or is close to one of the safety planes in the system.
 * 2.  The target violates or is close to one of the safety orientation limits in a system.
 * 3.  The target violates or is close to a joint limit.
 */
public class SafetyMessageProvider implements JointPositionMessageProvider
{
    private static final UnitsConverter DEG_CONVERTER = Units.getDegreesConverter();

    private static final String degUnits = DEG_CONVERTER.getUnit();

    /**
     * Proximity band for joint limits: 2 degrees converted into the converter's internal unit, so
     * it can be compared directly with joint positions and limit angles.
     */
    private static final double JOINT_LIMIT_PROXIMITY_THRESHOLD = DEG_CONVERTER.convertTo(2d);

    private final SafetySettingsLookupService safetySettingsProvider;

    private final SafetyTextResource textResource;

    private final ToolOrientationVisualizationStrategy orientationVisualizationStrategy;

    private final BoundaryPlaneVisualizationStrategy planeVisualizationStrategy;

    @Inject
    private SafetyMessageProvider(final SafetySettingsLookupService safetySettingsProvider,
                                  final SafetyTextResource textResource,
                                  final ToolOrientationVisualizationStrategy orientationVisualizationStrategy,
                                  final BoundaryPlaneVisualizationStrategy planeVisualizationStrategy)
    {
        this.safetySettingsProvider = safetySettingsProvider;
        this.textResource = textResource;
        this.orientationVisualizationStrategy = orientationVisualizationStrategy;
        this.planeVisualizationStrategy = planeVisualizationStrategy;
    }

    public String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose)
    {
        // An empty string means no warning; each later check runs only while the message is still
        // empty.
        String warningMessage = "";

        // This early return also skips the joint limit check, even though that check looks up its
        // own component.
        if (!safetySettingsProvider.getControllerSafetySetup().isPresent())
        {
            return warningMessage;
        }

        Optional<SafetySetup> safetySetup = safetySettingsProvider.getControllerSafetySetup();

        // The TCP offset from the most recent robot state is passed to both boundary checks
        // alongside the target pose.
        Pose6d currentTcpOffset = RobotState.getLatestRobotState().tcpOffset;

        warningMessage = getBoundaryPlaneWarningMessage(safetySetup, toolPose, currentTcpOffset);

        if (StringUtils.isNullOrEmpty(warningMessage))
        {
            // Next get the tool orientation message
            warningMessage = getToolBoundaryWarningMessage(safetySetup, toolPose, currentTcpOffset);
        }

        if (StringUtils.isNullOrEmpty(warningMessage))
        {
            // Only warn on safety joint limits if no boundary warning is produced.
            warningMessage = getSafetyJointLimitWarningMessage(jointPositions);
        }
        return warningMessage;
    }

    /**
     * Both closeness levels give the same close-to-boundary text; when no setup is present, the
     * result counts as well within the limit.
     */
    private String getToolBoundaryWarningMessage(Optional<SafetySetup> safetySetup, Pose6d toolPose, Pose6d currentTcpOffset)
    {
        ToolOrientationVisualizationStrategy.OrientationLimitProximity limitProximity = ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;

        if (safetySetup.isPresent())
        {
            limitProximity = orientationVisualizationStrategy.getLimitProximity(safetySetup.get(), toolPose, currentTcpOffset);
        }

        switch (limitProximity)
        {
            case LIMIT_VIOLATED:
                return textResource.targetViolatesSafetyBoundary();
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
                return textResource.targetCloseToSafetyBoundary();
            case WELL_WITHIN_THE_LIMIT:
            default:
                return "";
        }
    }

    /**
     * Same mapping as the orientation check, but the plane strategy receives only the
     * SafetyBoundaries component of the setup.
     */
    private String getBoundaryPlaneWarningMessage(Optional<SafetySetup> safetySetup, Pose6d toolPose, Pose6d currentTcpOffset)
    {
        BoundaryPlaneVisualizationStrategy.PlaneProximity planeProximity = BoundaryPlaneVisualizationStrategy.PlaneProximity.WELL_WITHIN_THE_LIMIT;

        if (safetySetup.isPresent())
        {
            SafetyBoundaries boundaries = safetySetup.get().getComponent(SafetyBoundaries.class);
            planeProximity = this.planeVisualizationStrategy.getLimitProximity(boundaries, toolPose, currentTcpOffset);
        }

        switch (planeProximity)
        {
            case LIMIT_VIOLATED:
                return textResource.targetViolatesSafetyBoundary();
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
                return textResource.targetCloseToSafetyBoundary();
            case WELL_WITHIN_THE_LIMIT:
            default:
                return "";
        }
    }

    private String getSafetyJointLimitWarningMessage(JointPositionVector jointPositionVector)
    {
        String warningMessage = "";

        Optional<SafetyLimitsComponent> safetyLimitsComponent =
                safetySettingsProvider.getControllerComponent(SafetyLimitsComponent.class);
        if(!safetyLimitsComponent.isPresent())
            return warningMessage;

        // The reduced-mode flag is read statically at call time, so the limit set follows the mode
        // in force when the message is built.
        SafetyLimits safetyLimits = SafetySetup.isReducedModeEnabled() ?
            safetyLimitsComponent.get().getReducedLimits() :
            safetyLimitsComponent.get().getNormalLimits();

        JointType jointTypeCloseToLimit = null;

        boolean isCloseMinimumLimit = false;
        double distance = 0;
        Q minJointVector = safetyLimits.getMinJointVector();
        Q maxJointVector = safetyLimits.getMaxJointVector();
        // Joints are scanned in JointType declaration order, and for each joint the minimum is
        // tested before the maximum; the first hit breaks the loop, so at most one joint is
        // reported.
        for (JointType jointType : JointType.values())
        {
            double jointPosition = jointPositionVector.getJoint(jointType);
            // calculate distance from minimum joint position
            distance = jointPosition - minJointVector.getJoint(jointType).getTotalAngle();
            // Distance is positive inside the range and negative past the limit; with a minimum of
            // -180° and a target at -179°, distance is 1°, within 2°, so the minimum is flagged,
            // and exactly 2° also counts.
            if (distance <= JOINT_LIMIT_PROXIMITY_THRESHOLD)
            {
                jointTypeCloseToLimit = jointType;
                isCloseMinimumLimit = true;
                break;
            }

            // calculate distance from max joint position
            distance = maxJointVector.getJoint(jointType).getTotalAngle() - jointPosition;
            // The sign is reversed for the maximum (limit minus position), so going beyond the
            // maximum also yields a negative distance.
            if (distance <= JOINT_LIMIT_PROXIMITY_THRESHOLD)
            {
                jointTypeCloseToLimit = jointType;
                break;
            }
        }

        // After a break, distance still holds the value that triggered it, so it belongs to the
        // reported joint and side.
        if (jointTypeCloseToLimit != null)
        {
            String jointName = textResource.joint(jointTypeCloseToLimit);
            // Converted back to degrees for display, with degUnits passed as the unit label.
            double distanceDegrees = DEG_CONVERTER.convertFrom(distance);
            // A negative distance means the target is past the limit: a 181° target with a 180°
            // maximum gives -1° and the violates-maximum text, while 0 to 2° gives the close-to
            // text.
            if (distance < 0)
            {
                warningMessage = isCloseMinimumLimit ?
                        textResource.targetViolatesJointMinimumLimit(jointName, distanceDegrees, degUnits) :
                        textResource.targetViolatesJointMaximumLimit(jointName, distanceDegrees, degUnits);
            }
            else
            {
                warningMessage = isCloseMinimumLimit ?
                        textResource.targetCloseToJointMinimumLimit(jointName, distanceDegrees, degUnits) :
                        textResource.targetCloseToJointMaximumLimit(jointName, distanceDegrees, degUnits);
            }
        }

        return warningMessage;
    }
}
