/*
 * Checks that the safety message provider warns about a nearby boundary plane ahead of a joint
 * close to its limit. It checks this in two ways: on a provider built directly, and on the warning
 * label of the move tab fed with raw robot-state packages. Both paths share one setup, built by
 * planeAndLimits(): a single plane at x = 0.6 m and ±180° limits on every joint.
 */
package com.ur.safety;

import com.ur.math.Length;
import com.ur.math.Revolution;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.move.MoveTab;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.G3BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.main.URGUITest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SafetyMessageProviderTest {

    /** Plane 0 at x = 0.6 m (normal mode) and joint limits of +-180 degrees. */
    private static SafetySetupComponent[] planeAndLimits() {
        // Installs a fresh RobotState as the latest one, so state fed by an earlier test through
        // URGUITest.robotState does not carry into this setup.
        RobotState.setLatestRobotState(new RobotState());
        SafetyBoundaries boundaries = new SafetyBoundaries();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        // A unit normal along x with distance 0.6 m places the plane at x = 0.6 m, so a tool x of
        // 0.57 is 3 cm short of it and 0.61 is 1 cm past it.
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(1, 0, 0), Length.from(0.6, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        for (JointType each : JointType.values()) {
            // -π and π radians are -180° and +180°, so a joint at π minus 1° sits 1° from its
            // maximum.
            limits.getNormalLimits().setMinJointPosition(each, new Revolution(-Math.PI));
            limits.getNormalLimits().setMaxJointPosition(each, new Revolution(Math.PI));
        }
        return new SafetySetupComponent[]{boundaries, limits};
    }

    @Test
    public void warnsOfTheApproachedPlaneBeforeTheJointWithinTwoDegreesOfItsLimit() throws Exception {
        // The constructor is found by its four parameter types, and setAccessible lets newInstance
        // call it whatever its access level.
        Constructor<SafetyMessageProvider> constructor = SafetyMessageProvider.class.getDeclaredConstructor(
                SafetySettingsLookupService.class, SafetyTextResource.class,
                ToolOrientationVisualizationStrategy.class, BoundaryPlaneVisualizationStrategy.class);
        constructor.setAccessible(true);
        // The lookup serves the plane-and-limits setup as the controller's. The texts proxy makes
        // every message its key plus arguments, so the assertions compare keys rather than
        // wording.
        SafetyMessageProvider provider = constructor.newInstance(
                ControllerSetups.lookup(ControllerSetups.setupWith(planeAndLimits())), texts(),
                new ToolOrientationVisualizationStrategy.G3ToolOrientationVisualizationStrategy(),
                new BoundaryPlaneVisualizationStrategy(new G3BoundaryPlaneDistanceStrategy()));
        // The shoulder (second value) is at 179°, 1° below its 180° maximum, inside the two-degree
        // window the test name refers to.
        JointPositionVector shoulderNearMaximum = new JointPositionVector(0, Math.PI - Math.toRadians(1), 0, 0, 0, 0);

        // With the tool 3 cm from the plane, the plane warning is returned even though the
        // shoulder is also near its limit. It carries no arguments, so the text is the bare key.
        assertEquals("targetCloseToSafetyBoundary",
                provider.getWarningMessage(shoulderNearMaximum, new Pose6d(0.57, 0, 0.3, 0, 0, 0)));
        // At x = 0.3 the tool is 30 cm from the plane, so the joint warning appears instead. Its
        // argument list begins with the shoulder.
        assertTrue(provider.getWarningMessage(shoulderNearMaximum, new Pose6d(0.3, 0, 0.3, 0, 0, 0))
                .startsWith("targetCloseToJointMaximumLimit[joint[SHOULDER]"));
    }

    @Test
    public void moveCardShowsTheWarningForTheRobotsJointsAndToolPose() throws Exception {
        MoveTab tab = URGUITest.openMoveTab(planeAndLimits());
        // The first JLabel in the tab, found with no filter, is taken as the warning label.
        JLabel warning = URGUITest.find(tab, JLabel.class, null);

        // 48 bytes hold six doubles. Only the first two are written (0 and 179° in radians), and
        // the rest stay zero.
        URGUITest.robotState(ControllerLink.PACKAGE_JOINT_DATA,
                ByteBuffer.allocate(48).putDouble(0).putDouble(Math.PI - Math.toRadians(1)).array());
        // 1.0 ° is the remaining distance, 180° minus 179°.
        assertEquals("Shoulder is close to its maximum limit: 1.0 \u00b0", warning.getText());

        // 96 bytes hold twelve doubles. Only the first is set, putting the tool at x = 0.61, 1 cm
        // past the plane, so the boundary message replaces the joint one.
        URGUITest.robotState(ControllerLink.PACKAGE_CARTESIAN_INFO, ByteBuffer.allocate(96).putDouble(0.61).array());
        assertEquals("The target is beyond a safety boundary", warning.getText());
        // Closing the tab's window keeps the frame from outliving the test.
        SwingUtilities.getWindowAncestor(tab).dispose();
    }

    /** Each text is its key followed by its arguments. */
    private static SafetyTextResource texts() {
        // Every call on the proxy returns the method name followed by Arrays.toString of its
        // arguments. A method without parameters gets args == null and so returns just its name.
        return (SafetyTextResource) Proxy.newProxyInstance(SafetyTextResource.class.getClassLoader(),
                new Class<?>[]{SafetyTextResource.class},
                (proxy, method, args) -> method.getName() + (args == null ? "" : Arrays.toString(args)));
    }
}
