/*
 * Checks that the elbow sphere follows the latest elbow position published on a broadcaster and is
 * shown only when that elbow comes near a plane marked elbow-restricted. The test builds a safety
 * setup holding one plane and wraps it in a controller lookup. One latest-value provider is shared
 * by the sphere, the distance strategy and the proximity visualizer. Two elbow positions are then
 * published, with displayProximity called after each, always with a default pose, so the two steps
 * differ only in the broadcast elbow.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.lang.react.Broadcaster;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.ControllerSetups;
import com.ur.safety.ElbowPosition;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.G5BoundaryPlaneDistanceStrategy;

import javax.inject.Provider;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ElbowSphereProximityVisualizerTest {

    @Test
    public void elbowSphereFollowsTheBroadcastElbowAndShowsNearARestrictingPlane() {
        // Installs a fresh robot state as the process-wide latest one before any visualizer is
        // built.
        RobotState.setLatestRobotState(new RobotState());
        SafetyBoundaries boundaries = new SafetyBoundaries();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        // Hessian normal form with normal (1,0,0) and distance 0.6 m is the plane x = 0.6, so a
        // point's distance from it is |x − 0.6|.
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(1, 0, 0), Length.from(0.6, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        // The elbow flag makes plane 0 a plane that the elbow sphere is measured against.
        plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(true);
        SafetySettingsLookupService lookup = ControllerSetups.lookup(ControllerSetups.setupWith(boundaries));
        Broadcaster<ElbowPosition> safetyData = new Broadcaster<ElbowPosition>();
        // The provider returns whatever was last passed to next, so publishing below moves all
        // three users of it at once.
        Provider<ElbowPosition> elbow = Broadcaster.latestProvider(safetyData);
        ElbowSphereVisualizer sphere = new ElbowSphereVisualizer(elbow);
        ElbowSphereProximityVisualizer visualizer = new ElbowSphereProximityVisualizer(lookup,
                new BoundaryPlaneVisualizationStrategy(new G5BoundaryPlaneDistanceStrategy(lookup, elbow)), sphere, elbow);
        Group node = (Group) visualizer.getElementNode();

        // Centre at x = 0.3 is 0.6 − 0.3 = 0.3 m from the plane, far beyond the 0.05 m radius, so
        // the sphere must stay hidden.
        safetyData.next(elbowAt(0.3, 0, 0.4));
        visualizer.displayProximity(new Pose6d());
        assertFalse(sphere.isVisible());
        assertEquals(new Vector3d(0.3, 0, 0.4), sphereCentre(node));

        safetyData.next(elbowAt(0.53, 0, 0.4)); // 2 cm from the plane with its 5 cm radius
        visualizer.displayProximity(new Pose6d());
        // Centre 0.6 − 0.53 = 0.07 m away, minus the 0.05 m radius, leaves the surface 0.02 m
        // short of the plane, and that is already near enough to show it.
        assertTrue(sphere.isVisible());
        assertEquals(new Vector3d(0.53, 0, 0.4), sphereCentre(node));
    }

    /**
     * Every elbow made here has the same 0.05 m radius, and getPosition builds a new Vector3 on
     * each call.
     */
    private static ElbowPosition elbowAt(final double x, final double y, final double z) {
        return new ElbowPosition() {
            @Override
            public Vector3 getPosition() {
                return new Vector3(x, y, z);
            }

            @Override
            public Length getRadius() {
                return Length.from(0.05, Length.Unit.SI);
            }
        };
    }

    private static Vector3d sphereCentre(Group node) {
        Transform3D transform = new Transform3D();
        ((TransformGroup) ((Group) node.getChild(0)).getChild(0)).getTransform(transform);
        Vector3d centre = new Vector3d();
        transform.get(centre);
        return centre;
    }
}
