/*
 * Checks how the proximity visualizer shows boundary plane 0, set at x = 0.6 m in normal mode, as
 * the tool moves toward it. The visualizer is tried directly and through the move tab's 3D scene.
 * Tool poses go to displayProximity, or arrive as cartesian packages through the move tab. The
 * plane is hidden when the tool is far away and shown near it, and once the tool passes it the
 * plane's coloring turns to the warning color. The helpers read visibility and colour from the
 * front face of the plane's Box.
 */
package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Box;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.move.MoveTab;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.G3BoundaryPlaneDistanceStrategy;

import gui.main.URGUITest;

import java.nio.ByteBuffer;

import javax.media.j3d.Appearance;
import javax.media.j3d.Group;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class BoundaryPlanesProximityVisualizerTest {

    /**
     * The colour the plane takes once the tool has passed it, compared against its coloring
     * attributes.
     */
    private static final Color3f WARNING = new Color3f(255, 0, 0);

    /** Plane 0 at x = 0.6 m, normal mode. */
    private static SafetyBoundaries boundaries() {
        // A fresh latest RobotState keeps state fed by an earlier test from reaching the
        // visualizer.
        RobotState.setLatestRobotState(new RobotState());
        SafetyBoundaries boundaries = new SafetyBoundaries();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(1, 0, 0), Length.from(0.6, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        return boundaries;
    }

    @Test
    public void planeIsHiddenFarAwayShownWithinWarningDistanceAndMarkedPastIt() {
        // BoundaryPlanesVisualizer tracks per plane index whether that plane is displayed.
        BoundaryPlanesVisualizer planes = new BoundaryPlanesVisualizer();
        BoundaryPlanesProximityVisualizer visualizer = new BoundaryPlanesProximityVisualizer(
                ControllerSetups.lookup(ControllerSetups.setupWith(boundaries())),
                new BoundaryPlaneVisualizationStrategy(new G3BoundaryPlaneDistanceStrategy()), planes);
        // The element node is the root from which planeColor reaches the plane's appearance.
        Group node = (Group) visualizer.getElementNode();

        // At this distance the plane stays hidden.
        visualizer.displayProximity(new Pose6d(0.5, 0, 0.3, 0, 0, 0)); // the plane 10 cm in front
        assertFalse(planes.isDisplayed(0));

        // At x = 0.57 the tool is 3 cm short of the plane: close enough to show it, but not past
        // it, so it is not warning-coloured.
        visualizer.displayProximity(new Pose6d(0.57, 0, 0.3, 0, 0, 0));
        assertTrue(planes.isDisplayed(0));
        assertNotEquals(WARNING, planeColor(node));

        // At x = 0.61 the tool is 1 cm past the plane, so the plane stays shown and turns to the
        // warning colour.
        visualizer.displayProximity(new Pose6d(0.61, 0, 0.3, 0, 0, 0));
        assertTrue(planes.isDisplayed(0));
        assertEquals(WARNING, planeColor(node));
    }

    @Test
    public void moveCardShowsThePlaneInItsSceneNearTheToolAndMarksItPast() throws Exception {
        MoveTab tab = URGUITest.openMoveTab(boundaries());
        // The boundaries node is the first child of the move tab canvas's scene.
        Group node = (Group) URGUITest.find(tab, RobotCanvas3D.class, null).getScene().getChild(0);
        // Before any cartesian data arrives, the plane is hidden.
        assertFalse(planeAppearance(node).getRenderingAttributes().getVisible());

        // 96 bytes hold twelve doubles. Only the first, the tool's x, is set.
        URGUITest.robotState(ControllerLink.PACKAGE_CARTESIAN_INFO, ByteBuffer.allocate(96).putDouble(0.57).array());
        assertTrue(planeAppearance(node).getRenderingAttributes().getVisible());
        assertNotEquals(WARNING, planeColor(node));

        URGUITest.robotState(ControllerLink.PACKAGE_CARTESIAN_INFO, ByteBuffer.allocate(96).putDouble(0.61).array());
        assertEquals(WARNING, planeColor(node));
        // Closing the window keeps the move tab's frame from outliving the test.
        SwingUtilities.getWindowAncestor(tab).dispose();
    }

    /**
     * The path is root, first child, first child (the plane group), its Box, and that Box's front
     * face. Both visibility and colour are read from that face.
     */
    private static Appearance planeAppearance(Group node) {
        Group planeGroup = (Group) ((Group) node.getChild(0)).getChild(0);
        return ((Box) planeGroup.getChild(0)).getShape(Box.FRONT).getAppearance();
    }

    private static Color3f planeColor(Group node) {
        // getColor fills the given Color3f, so a new one is made for each read.
        Color3f color = new Color3f();
        planeAppearance(node).getColoringAttributes().getColor(color);
        return color;
    }
}
