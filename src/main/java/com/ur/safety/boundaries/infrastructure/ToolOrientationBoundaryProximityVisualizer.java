/*
 * Drives the cone of allowed tool directions from the controller's safety setup. Each
 * displayProximity call reads the setup and asks the orientation strategy how near the tool
 * direction is to the limit. The result either clears the wrapped
 * ToolOrientationBoundaryVisualizer or hands it the limit, the TCP position and a violated flag.
 * The wrapped visualizer owns the scene node and the drawing.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

/**
 * Shows the cone of allowed tool directions at the TCP once the tool direction comes close to the
 * controller's tool orientation limit, marked as a warning past it, and hides it otherwise.
 */
public class ToolOrientationBoundaryProximityVisualizer implements ElementsVisualizer {

    private final SafetySettingsLookupService safetyLookup;
    private final ToolOrientationVisualizationStrategy visualizationStrategy;
    private final ToolOrientationBoundaryVisualizer visualizer;

    @Inject
    public ToolOrientationBoundaryProximityVisualizer(SafetySettingsLookupService safetyLookup,
                                                      ToolOrientationVisualizationStrategy visualizationStrategy,
                                                      ToolOrientationBoundaryVisualizer visualizer) {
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
        // The pair runs in this order on every clear, including the clears from displayProximity
        // when no setup is present or the tool is well within the limit.
        visualizer.preInitialize();
        visualizer.clearVisualization();
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        Optional<SafetySetup> setup = safetyLookup.getControllerSafetySetup();
        if (!setup.isPresent()) {
            clearVisualization();
            return;
        }
        // The offset is read from the shared latest robot state at call time rather than passed in
        // by the caller.
        ToolOrientationVisualizationStrategy.OrientationLimitProximity proximity = visualizationStrategy.getLimitProximity(
                setup.get(), tcpPose, RobotState.getLatestRobotState().tcpOffset);
        if (proximity == ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT) {
            clearVisualization();
        } else {
            // The limit comes from the SafetyBoundaries component of the same setup that was
            // tested. Only the pose's position is passed. The flag is true only for
            // LIMIT_VIOLATED, so every other level that is not well within the limit draws with
            // false.
            visualizer.showToolOrientationLimit(setup.get().getComponent(SafetyBoundaries.class).getToolOrientationLimit(),
                    tcpPose.getPosition().toVector3d(),
                    proximity == ToolOrientationVisualizationStrategy.OrientationLimitProximity.LIMIT_VIOLATED);
        }
    }
}
