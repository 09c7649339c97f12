/*
 * Drives the elbow sphere from the controller's boundaries. Each displayProximity call first
 * checks that SafetyBoundaries and an elbow position both exist. It then asks the strategy for one
 * overall proximity from the elbow's point of view, sets the wrapped ElbowSphereVisualizer's
 * visibility from it, and passes on the pose. The missing-data path only hides the sphere, while
 * clearVisualization, which initialize uses, clears the wrapped visualizer.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneProximitySource;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.media.j3d.Node;

/**
 * Shows the elbow sphere, at the elbow position last reported by the controller, while the elbow
 * is at least somewhat close to a plane that restricts it; hides it otherwise.
 */
public class ElbowSphereProximityVisualizer implements ElementsVisualizer {

    private final SafetySettingsLookupService safetyLookup;
    private final BoundaryPlaneVisualizationStrategy visualizationStrategy;
    private final ElbowSphereVisualizer visualizer;
    /**
     * A Provider rather than a stored value, so each call reads the latest elbow position; it is
     * checked for null on every call.
     */
    private final Provider<ElbowPosition> elbowPositionProvider;

    @Inject
    public ElbowSphereProximityVisualizer(SafetySettingsLookupService safetyLookup,
                                          BoundaryPlaneVisualizationStrategy visualizationStrategy,
                                          ElbowSphereVisualizer visualizer,
                                          Provider<ElbowPosition> elbowPositionProvider) {
        this.safetyLookup = safetyLookup;
        this.visualizationStrategy = visualizationStrategy;
        this.visualizer = visualizer;
        this.elbowPositionProvider = elbowPositionProvider;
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
        // This full clear is the reset that initialize relies on, unlike the visibility toggle
        // used in displayProximity.
        visualizer.clearVisualization();
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        Optional<SafetyBoundaries> boundaries = safetyLookup.getControllerComponent(SafetyBoundaries.class);
        // Nothing to place the sphere at until the controller has reported the elbow.
        if (!boundaries.isPresent() || elbowPositionProvider.get() == null) {
            visualizer.setVisible(false);
            return;
        }
        // Given the whole SafetyBoundaries rather than one plane, so the result covers all planes
        // for the ELBOW source; the offset comes from the shared latest robot state.
        BoundaryPlaneVisualizationStrategy.PlaneProximity proximity = visualizationStrategy.getLimitProximity(
                boundaries.get(), BoundaryPlaneProximitySource.ELBOW, tcpPose, RobotState.getLatestRobotState().tcpOffset);
        // Any level other than WELL_WITHIN_THE_LIMIT shows the sphere; a violated limit gets no
        // separate look here.
        visualizer.setVisible(proximity != BoundaryPlaneVisualizationStrategy.PlaneProximity.WELL_WITHIN_THE_LIMIT);
        // Runs even right after the sphere was hidden, so the wrapped visualizer keeps following
        // the pose while invisible.
        visualizer.displayProximity(tcpPose);
    }
}
