/*
 * Connects the controller's safety boundaries to the 3D view of the planes. Each displayProximity
 * call fetches the current SafetyBoundaries and asks the visualization strategy how near the tool
 * pose is to each plane index from 0 to 7. Each answer becomes a draw or a clear on the wrapped
 * BoundaryPlanesVisualizer, which owns the scene node and all drawing. This class keeps no state
 * of its own between calls, so every call redraws or clears every index.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneProximitySource;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

/**
 * Shows each safety plane of the controller's setup once the tool comes within the warning
 * distance of it, marked as a warning once the tool is past it, and hides it otherwise.
 */
public class BoundaryPlanesProximityVisualizer implements ElementsVisualizer {

    /**
     * Queried on each displayProximity call rather than cached, so a setup the controller replaces
     * shows up on the next call.
     */
    private final SafetySettingsLookupService safetyLookup;
    private final BoundaryPlaneVisualizationStrategy visualizationStrategy;
    /**
     * Owns the scene node and the per-index drawings; the indices passed to it are the same ones
     * used to read planes from SafetyBoundaries.
     */
    private final BoundaryPlanesVisualizer visualizer;

    @Inject
    public BoundaryPlanesProximityVisualizer(SafetySettingsLookupService safetyLookup,
                                             BoundaryPlaneVisualizationStrategy visualizationStrategy,
                                             BoundaryPlanesVisualizer visualizer) {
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
        // Clears by index, so any plane drawn earlier disappears even when no boundaries are at
        // hand to tell which ones were drawn.
        for (int i = 0; i < 8; i++) {
            visualizer.clearPlaneVisualization(i);
        }
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        Optional<SafetyBoundaries> boundaries = safetyLookup.getControllerComponent(SafetyBoundaries.class);
        // Without boundaries from the controller, every plane drawn by an earlier call is cleared
        // rather than left showing its last state.
        if (!boundaries.isPresent()) {
            clearVisualization();
            return;
        }
        // The offset is read from the shared latest robot state at call time, while the pose comes
        // from the caller; the strategy needs both.
        Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
        for (int i = 0; i < 8; i++) {
            BoundaryPlane plane = boundaries.get().getBoundaryPlane(i);
            switch (visualizationStrategy.getPlaneProximity(plane, BoundaryPlaneProximitySource.TOOL, tcpPose, tcpOffset)) {
                // Only a violated limit passes true as the last argument; both close levels draw
                // the plane the same way, with false, false.
                case LIMIT_VIOLATED:
                    visualizer.drawPlane(plane, i, false, true);
                    break;
                case CRITICALLY_CLOSE_TO_LIMIT:
                case CLOSE_TO_LIMIT:
                    visualizer.drawPlane(plane, i, false, false);
                    break;
                // Every other proximity, well within the limit included, clears that index, so a
                // plane is drawn only while the tool is near or past it.
                default:
                    visualizer.clearPlaneVisualization(i);
                    break;
            }
        }
    }
}
