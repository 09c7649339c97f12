/*
 * Checks that the tool orientation cone shows only when the tool direction comes near the edge of
 * the allowed deviation. The limit allows 30 degrees around straight down, in normal mode. The
 * visualizer's node is fetched and initialize is called before any pose is shown.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolOrientationBoundaryProximityVisualizerTest {

    @Test
    public void coneOfTheRestrictedToolDirectionShowsWhenTheToolComesClose() {
        RobotState.setLatestRobotState(new RobotState());
        SafetyBoundaries boundaries = new SafetyBoundaries();
        ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
        // The limit is measured around −z, straight down.
        limit.setTCPOrientationVector(new Vector3(0, 0, -1));
        limit.setMaximumTcpOrientationDeviation(Math.toRadians(30));
        limit.setSafetyMode(SafetyLimitMode.NORMAL);
        ToolOrientationBoundaryVisualizer cone = new ToolOrientationBoundaryVisualizer();
        ToolOrientationBoundaryProximityVisualizer visualizer = new ToolOrientationBoundaryProximityVisualizer(
                ControllerSetups.lookup(ControllerSetups.setupWith(boundaries)),
                new ToolOrientationVisualizationStrategy.G3ToolOrientationVisualizationStrategy(), cone);
        visualizer.getElementNode();
        visualizer.initialize();

        visualizer.displayProximity(new Pose6d(0.4, 0, 0.2, Math.PI, 0, 0)); // tool straight down
        // A rotation of π about x turns the tool's z axis to −z, exactly the limit direction and
        // 30 degrees from its edge, so no cone.
        assertFalse(cone.isDisplayingLimit());

        visualizer.displayProximity(new Pose6d(0.4, 0, 0.2, Math.toRadians(153), 0, 0)); // 27 degrees off
        // 180 − 153 = 27 degrees, only 3 degrees inside the 30 degree limit, which counts as
        // close.
        assertTrue(cone.isDisplayingLimit());
    }
}
