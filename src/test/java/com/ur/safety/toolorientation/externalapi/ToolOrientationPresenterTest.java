/*
 * Drives the tool orientation presenter with a stub feature lookup that holds one plane and with a
 * view that records two values. It checks that safety mode selection follows the safety lock, and
 * that a deviation typed in degrees lands in the boundaries' tool orientation limit in radians.
 * The presenter reads and writes through a lookup built on the `boundaries` field, so the test
 * reads results straight from that object.
 */
package com.ur.safety.toolorientation.externalapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.model.Vector3;
import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.Predicate;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

public class ToolOrientationPresenterTest {

    private final SafetyBoundaries boundaries = new SafetyBoundaries();
    private final PlaneSpatialFeature table = new PlaneSpatialFeature("Table", true);
    private final SafetyLock lock = LocalSetups.lock();
    /**
     * Stub lookup. An id lookup returns the table only for its own UUID and null for anything
     * else. The predicate query ignores its predicate and always yields the single table, so the
     * table is the only feature the presenter can list.
     */
    private final FeaturesLookup features = new FeaturesLookup() {
        public GeomFeature getFeatureByUUID(UUID id) {
            return table.getUUID().equals(id) ? table : null;
        }

        public Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate) {
            return Collections.<SpatialFeature>singletonList(table);
        }
    };
    /**
     * The lookup wraps `boundaries` and a fresh workpiece configuration. The enabling view gets
     * the same lock the test unlocks and locks, which is how lock changes reach the recording
     * view.
     */
    private final ToolOrientationPresenter presenter = new ToolOrientationPresenter(features,
            LocalSetups.lookup(ControllerSetups.setupWith(boundaries, new WorkpieceConfiguration())),
            new ToolOrientationPresenter.EnableToolOrientationView(lock, features),
            LocalSetups.installation(new TCPSettings()));
    private final View view = new View();

    @Test
    public void aDeviationTypedWhileUnlockedChangesTheToolDirectionLimit() {
        presenter.setView(view);
        // Setting the view while the lock is still locked must report mode selection as disabled.
        assertFalse(view.modeEnabled);

        lock.unlockSafety();
        // Selecting the table after unlocking is what turns mode selection on in this run.
        presenter.selectFeature(table);
        assertTrue(view.modeEnabled);
        // The text "30" is degrees. The limit stores Math.toRadians(30), about 0.5236 rad, and the
        // view is told 30 back in degrees.
        presenter.setDeviation("30");
        ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
        // With the table selected and a deviation entered, the limit's mode reads BOTH and its
        // orientation vector reads the Z axis.
        assertEquals(SafetyLimitMode.BOTH, limit.getSafetyMode());
        assertEquals(Vector3.Z_AXIS, limit.getTCPOrientationVector());
        assertEquals(Math.toRadians(30), limit.getMaximumTcpOrientationDeviation(), 1e-9);
        assertEquals(30, view.deviation, 1e-9);

        // Locking again with no presenter call from the test must still disable mode selection, so
        // the presenter reacts to lock changes itself.
        lock.lockSafety();
        assertFalse(view.modeEnabled);
    }

    /**
     * Recording view: it keeps the last "mode selectable" flag and the last deviation it was
     * given, and every other view call does nothing.
     */
    private static class View implements ToolOrientationView {
        boolean modeEnabled;
        double deviation;

        public void setAvailableFeatures(Iterable<SpatialFeature> features) {
        }

        /**
         * Only the deviation is kept; the selected feature and mode arguments are ignored by this
         * test.
         */
        public void setLimitProperties(GeomFeature selectedFeature, SafetyLimitMode mode, double deviation) {
            this.deviation = deviation;
        }

        public void setSelectedFeatureState(ElementDefinitionState elementDefinitionState) {
        }

        public void setTCPList(Iterable<TCP> allTCPs) {
        }

        public void selectTCP(SelectTCP.Definition tcp) {
        }

        public void selectTCP(TCP tcp) {
        }

        public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> coordinates) {
        }

        public void setEnabledSelectFeature(boolean enableSelectFeature) {
        }

        public void setEnabledSynchronizeFeature(boolean enableSyncFeature) {
        }

        public void setEnabledSelectSafetyMode(boolean enabled) {
            modeEnabled = enabled;
        }

        public void setEnabledChangeDeviation(boolean enabled) {
        }

        public void setEnabledSelectTCP(boolean enableSelectTCP) {
        }

        public void setTCPSynchronizationPossible(boolean synchronizationPossible) {
        }

        public void setEnabledSetCoordinates(boolean possible) {
        }
    }
}
