/*
 * Walks one boundary plane through the states ElementDefinitionState.getState reports against a
 * feature. It is UNDEFINED before anything is copied, DEFINED right after copying the table,
 * REMOVED against a null feature, and CHANGED against a feature whose pose differs.
 */
package com.ur.safety.boundaries.externalapi;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.safety.boundaries.core.BoundaryPlane;

import org.junit.Test;

public class ElementDefinitionStateTest {

    @Test
    public void aPlaneIsChangedWhenItsFeatureMovedAndRemovedWhenTheFeatureIsGone() {
        BoundaryPlane plane = new BoundaryPlane("Plane 1");
        PlaneSpatialFeature table = new PlaneSpatialFeature("Table", true);
        assertEquals(ElementDefinitionState.UNDEFINED, ElementDefinitionState.getState(plane, table));

        plane.copyFromGeomFeature(table);
        assertEquals(ElementDefinitionState.DEFINED, ElementDefinitionState.getState(plane, table));
        assertEquals(ElementDefinitionState.REMOVED, ElementDefinitionState.getState(plane, null));

        // Same name and flag as the table, but its pose is raised 0.2 m in z, so it no longer
        // matches the copied plane.
        PlaneSpatialFeature movedTable = new PlaneSpatialFeature("Table", true) {
            @Override
            public Pose6d getPose() {
                return new Pose6d(0, 0, 0.2, 0, 0, 0);
            }
        };
        assertEquals(ElementDefinitionState.CHANGED, ElementDefinitionState.getState(plane, movedTable));
    }
}
