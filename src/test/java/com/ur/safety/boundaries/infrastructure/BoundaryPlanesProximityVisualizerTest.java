package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Box;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.G3BoundaryPlaneDistanceStrategy;

import javax.media.j3d.Group;
import javax.vecmath.Color3f;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class BoundaryPlanesProximityVisualizerTest {

    private static final Color3f WARNING = new Color3f(255, 0, 0);

    @Test
    public void planeIsHiddenFarAwayShownWithinWarningDistanceAndMarkedPastIt() {
        RobotState.setLatestRobotState(new RobotState());
        SafetyBoundaries boundaries = new SafetyBoundaries();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(1, 0, 0), Length.from(0.6, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        BoundaryPlanesVisualizer planes = new BoundaryPlanesVisualizer();
        BoundaryPlanesProximityVisualizer visualizer = new BoundaryPlanesProximityVisualizer(
                ControllerSetups.lookup(ControllerSetups.setupWith(boundaries)),
                new BoundaryPlaneVisualizationStrategy(new G3BoundaryPlaneDistanceStrategy()), planes);
        Group node = (Group) visualizer.getElementNode();

        visualizer.displayProximity(new Pose6d(0.5, 0, 0.3, 0, 0, 0)); // the plane 10 cm in front
        assertFalse(planes.isDisplayed(0));

        visualizer.displayProximity(new Pose6d(0.57, 0, 0.3, 0, 0, 0));
        assertTrue(planes.isDisplayed(0));
        assertNotEquals(WARNING, planeColor(node));

        visualizer.displayProximity(new Pose6d(0.61, 0, 0.3, 0, 0, 0));
        assertTrue(planes.isDisplayed(0));
        assertEquals(WARNING, planeColor(node));
    }

    private static Color3f planeColor(Group node) {
        Group planeGroup = (Group) ((Group) node.getChild(0)).getChild(0);
        Box box = (Box) planeGroup.getChild(0);
        Color3f color = new Color3f();
        box.getShape(Box.FRONT).getAppearance().getColoringAttributes().getColor(color);
        return color;
    }
}
