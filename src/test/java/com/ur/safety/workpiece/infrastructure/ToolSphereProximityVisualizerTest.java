/*
 * Checks that the tool sphere proximity visualizer turns the tool spheres on when a sphere other
 * than the TCP nears a boundary plane, and off when none does. Boundary plane 0 is x = 0.6 m in
 * Hessian normal form (normal (1, 0, 0), distance 0.6) in NORMAL mode. The workpieces are the tool
 * flange plus a 3 cm sphere 0.1 m along the tool's x axis. The ToolSphereVisualizer is built
 * through its non-public constructor by reflection, and all three collaborators share one settings
 * lookup.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.G5BoundaryPlaneDistanceStrategy;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.event.EventManager;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.media.j3d.Group;
import javax.media.j3d.Switch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ToolSphereProximityVisualizerTest {

    @Test
    public void toolSpheresShowWhenASphereNotTheTcpNearsAPlane() throws Exception {
        RobotState state = new RobotState();
        state.hasReceivedPositionData = true;
        // The latest robot state is static, and this test leaves it set to a state with position
        // data received.
        RobotState.setLatestRobotState(state);
        SafetyBoundaries boundaries = new SafetyBoundaries();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(1, 0, 0), Length.from(0.6, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        WorkpieceConfiguration workpieces = new WorkpieceConfiguration();
        // Index 0 is the tool flange, and index 1 is the sphere whose distance decides the result.
        workpieces.setWorkpieces(Arrays.asList(WorkpieceConfiguration.TOOL_FLANGE,
                new Workpiece(new Sphere(new Vector3(0.1, 0, 0), Length.from(0.03, Length.Unit.SI)))));
        SafetySettingsLookupService lookup = ControllerSetups.lookup(ControllerSetups.setupWith(boundaries, workpieces));
        // setAccessible lets the test call the declared constructor taking an EventManager and a
        // settings lookup, even though it is not public.
        Constructor<ToolSphereVisualizer> constructor = ToolSphereVisualizer.class.getDeclaredConstructor(
                EventManager.class, SafetySettingsLookupService.class);
        constructor.setAccessible(true);
        ToolSphereProximityVisualizer visualizer = new ToolSphereProximityVisualizer(lookup,
                new BoundaryPlaneVisualizationStrategy(new G5BoundaryPlaneDistanceStrategy(lookup, null)),
                constructor.newInstance(new EventManager(), lookup));
        // The first child of the visualizer's element node is cast to the Switch that shows or
        // hides the spheres.
        Switch spheres = (Switch) ((Group) visualizer.getElementNode()).getChild(0);

        // With zero rotation the sphere center is at x = 0.45 + 0.1 = 0.55, and its surface at
        // 0.58 is 0.02 m from the plane at 0.6. The TCP is 0.6 − 0.45 = 0.15 m away, so only the
        // sphere is near and all spheres show.
        visualizer.displayProximity(new Pose6d(0.45, 0, 0.3, 0, 0, 0)); // TCP 15 cm away, sphere 2 cm
        assertEquals(Switch.CHILD_ALL, spheres.getWhichChild());

        // With the TCP at x = 0.3, the sphere surface is at 0.43, which is 0.17 m from the plane.
        // Nothing is near, so the switch shows no child.
        visualizer.displayProximity(new Pose6d(0.3, 0, 0.3, 0, 0, 0));
        assertEquals(Switch.CHILD_NONE, spheres.getWhichChild());
    }
}
