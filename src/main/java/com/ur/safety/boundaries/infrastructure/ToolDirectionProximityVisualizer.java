package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;
import javax.vecmath.Vector3d;

/**
 * Shows an arrow along the tool direction at the TCP while the tool direction is close to the
 * controller's tool orientation limit, and hides it otherwise.
 */
public class ToolDirectionProximityVisualizer implements ElementsVisualizer {

    private final SafetySettingsLookupService safetyLookup;
    private final ToolOrientationVisualizationStrategy visualizationStrategy;
    private final ToolDirectionVisualizer visualizer;

    @Inject
    public ToolDirectionProximityVisualizer(SafetySettingsLookupService safetyLookup,
                                            ToolOrientationVisualizationStrategy visualizationStrategy,
                                            ToolDirectionVisualizer visualizer) {
        this.safetyLookup = safetyLookup;
        this.visualizationStrategy = visualizationStrategy;
        this.visualizer = visualizer;
    }

    @Override
    public Node getElementNode() {
        return visualizer.getElementNode();
    }

    @Override
    public void initialize() {
        clearVisualization();
    }

    @Override
    public void clearVisualization() {
        // Both steps run on every clear. This happens on each pose well within the limit or
        // without a setup, not only at start.
        visualizer.preInitialize();
        visualizer.clearVisualization();
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        Optional<SafetySetup> setup = safetyLookup.getControllerSafetySetup();
        // Read before the setup check, from the latest robot state rather than from tcpPose.
        Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
        // The check short-circuits, so getLimitProximity and getToolDirection only ever see a
        // present setup.
        if (!setup.isPresent() || visualizationStrategy.getLimitProximity(setup.get(), tcpPose, tcpOffset)
                == ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT) {
            clearVisualization();
            return;
        }
        // The arrow is drawn along the Z axis of the pose it is given: a pose at the TCP whose Z
        // axis is the tool direction (the rotation turning Z onto it).
        Vector3d z = new Vector3d(0, 0, 1);
        Vector3d direction = visualizationStrategy.getToolDirection(setup.get(), tcpPose, tcpOffset);
        Vector3d axis = new Vector3d();
        axis.cross(z, direction);
        // In radians, from 0 to pi; direction need not be a unit vector.
        double angle = z.angle(direction);
        // The cross product vanishes when direction is parallel to Z, and normalizing it would
        // give NaN. X is perpendicular to Z, so pi about X turns Z to -Z, and at angle 0 the
        // scaled vector is zero.
        if (axis.length() < 1e-9) {
            axis.set(1, 0, 0); // Z itself (angle 0) or straight down (angle pi)
        }
        axis.normalize();
        // Rotation vector, axis times angle. For direction (1,0,0): axis (0,1,0), angle pi/2,
        // giving (0, 1.571, 0), a quarter turn about Y taking Z onto X.
        axis.scale(angle);
        visualizer.display(new Pose6d(tcpPose.getPosition(), new Vector3(axis.x, axis.y, axis.z)));
    }
}
