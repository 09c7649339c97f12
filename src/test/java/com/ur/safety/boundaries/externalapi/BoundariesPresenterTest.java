/*
 * Drives BoundariesPresenter through the life of one plane: adding it, binding it to a plane
 * feature, changing its mode and offset, and removing it. The presenter and the test share one
 * SafetyBoundaries, so the test reads plane 0 directly to see each edit. A stub feature lookup
 * holds a single table feature, and a stub view records the add-enabled flag, the plane's name and
 * feature, and the feature state the presenter pushes. The lock starts locked, so adding is off
 * until it is unlocked.
 */
package com.ur.safety.boundaries.externalapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.units.Units;
import com.ur.util.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class BoundariesPresenterTest {

    /**
     * Shared with the presenter through the lookup, so presenter edits show up on these planes.
     */
    private final SafetyBoundaries boundaries = new SafetyBoundaries();
    private final SafetyLock lock = LocalSetups.lock();
    private final PlaneSpatialFeature table = new PlaneSpatialFeature("Table", true);
    private final BoundariesPresenter presenter = new BoundariesPresenter(
            LocalSetups.lookup(ControllerSetups.setupWith(boundaries)), new Features(table), lock, LocalSetups.texts());
    private final View view = new View();

    @Test
    public void aPlaneAddedFromAFeatureKeepsItsModeAndDisplacement() {
        // The view is attached before activate so the presenter has somewhere to push its first
        // state.
        presenter.setView(view);
        presenter.activate();
        // No plane is defined at first, and adding is disabled while safety is locked.
        assertEquals(0, presenter.getSafetyPlaneCount());
        assertFalse(view.addEnabled);

        // Unlocking pushes the enabled state to the view.
        lock.unlockSafety();
        assertTrue(view.addEnabled);
        presenter.addSafetyPlane();
        // The new plane's name is the default-name text with the number 1.
        assertEquals("safetyPlaneDefaultName[1]", view.name);
        // Selecting the feature copies it into plane 0 and records the feature's UUID. The plane
        // then starts in mode BOTH.
        presenter.selectFeature(table);
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        assertFalse(plane.isUndefined());
        assertEquals(table.getUUID(), plane.getSourceFeatureId());
        assertEquals(SafetyLimitMode.BOTH, plane.getSafetyMode());

        presenter.setSafetyLimitMode(SafetyLimitMode.NORMAL);
        // "100" is read in the display unit and converted with the meters converter. The plane's
        // distance to origin follows the new displacement.
        presenter.setOffset("100");
        assertEquals(SafetyLimitMode.NORMAL, plane.getSafetyMode());
        assertEquals(Units.getMetersConverter().convertTo(100), plane.getDisplacement(), 1e-9);
        assertEquals(plane.getDisplacement(), plane.getPlaneParameters().getDistanceToOrigin().asDouble(), 1e-9);
        // "1e9" leaves the displacement at its previous value.
        presenter.setOffset("1e9");
        assertEquals(Units.getMetersConverter().convertTo(100), plane.getDisplacement(), 1e-9);
        // The view was given the table as the plane's feature, and DEFINED as its state.
        assertSame(table, view.feature);
        assertEquals(ElementDefinitionState.DEFINED, view.state);

        // Removal returns the plane to undefined and DISABLED and drops the count back to zero.
        presenter.removeSafetyPlane();
        assertTrue(plane.isUndefined());
        assertEquals(SafetyLimitMode.DISABLED, plane.getSafetyMode());
        assertEquals(0, presenter.getSafetyPlaneCount());
    }

    /**
     * A fixed list of features. The UUID lookup is linear and returns null when no feature
     * matches, and each filter call returns a new list.
     */
    private static class Features implements FeaturesLookup {
        private final List<SpatialFeature> features = new ArrayList<>();

        Features(SpatialFeature... features) {
            Collections.addAll(this.features, features);
        }

        public GeomFeature getFeatureByUUID(UUID id) {
            for (SpatialFeature each : features) {
                if (each.getUUID().equals(id)) {
                    return each;
                }
            }
            return null;
        }

        public Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate) {
            List<SpatialFeature> result = new ArrayList<>();
            for (SpatialFeature each : features) {
                if (predicate.test(each)) {
                    result.add(each);
                }
            }
            return result;
        }
    }

    /**
     * Records only the add-enabled flag, the name, the feature and the feature state. Every other
     * call is ignored.
     */
    private static class View implements BoundariesView {
        boolean addEnabled;
        String name;
        GeomFeature feature;
        ElementDefinitionState state;

        public void setBoundariesList(Iterable<BoundariesPresenter.UIBoundary> safetyPlanes) {
        }

        public void addSafetyPlane(BoundariesPresenter.UIBoundary safetyPlane) {
        }

        public void setSelectedSafetyPlane(BoundariesPresenter.UIBoundary selectedUIBoundary) {
        }

        /**
         * Mode, displacement and elbow are not recorded; the test reads those from the plane
         * itself.
         */
        public void setPlaneProperties(String name, GeomFeature feature, SafetyLimitMode mode, double displacement, boolean elbow) {
            this.name = name;
            this.feature = feature;
        }

        public void setAvailableFeatures(Iterable<SpatialFeature> availableFeatures) {
        }

        public void setSelectedFeatureState(ElementDefinitionState definedState) {
            state = definedState;
        }

        public void setShowElbowSphere(boolean showElbowSphere) {
        }

        public void setEnabledAddRemovePlanes(boolean enableState) {
            addEnabled = enableState;
        }

        public void setEnabledRenamePlane(boolean enabled) {
        }

        public void setEnabledSelectFeature(boolean enabled) {
        }

        public void setEnabledSynchronizeFeature(boolean enabled) {
        }

        public void setEnabledSelectSafetyMode(boolean enabled) {
        }

        public void setEnabledChangeOffset(boolean enabled) {
        }

        public void setEnabledElbowRestriction(boolean enabled) {
        }
    }
}
