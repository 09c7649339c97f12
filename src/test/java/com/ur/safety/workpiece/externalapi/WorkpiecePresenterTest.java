/*
 * Drives the workpiece (tool sphere) presenter with a recording view, a TCP settings object and
 * the shared safety lock. Results are read back from the WorkpieceConfiguration the controller
 * setup was built from. One workpiece is followed through being added, attached to a TCP, resized,
 * moved to the default TCP, resized to zero and deleted. The view stub keeps only the workpiece
 * list, the last TCP and the two enabled flags.
 */
package com.ur.safety.workpiece.externalapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.UIWorkpiece;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class WorkpiecePresenterTest {

    private final WorkpieceConfiguration configuration = new WorkpieceConfiguration();
    private final TCPSettings tcps = new TCPSettings();
    /**
     * The gripper TCP sits 0.1 m along Z from the flange with no rotation; its position is what an
     * attached sphere's center must become.
     */
    private final TCP gripper = new TCP(UUID.randomUUID(), "Gripper", new Pose6d(0, 0, 0.1, 0, 0, 0));
    private final SafetyLock lock = LocalSetups.lock();
    private final WorkpiecePresenter presenter = new WorkpiecePresenter(
            LocalSetups.lookup(ControllerSetups.setupWith(configuration)), LocalSetups.installation(tcps), lock, LocalSetups.texts());
    private final View view = new View();

    @Test
    public void aToolSphereAddedAtATcpKeepsItsRadius() {
        tcps.addTCP(gripper);
        presenter.setView(view);
        presenter.activate();
        // After activation the view lists one entry, the one the configuration already holds.
        // Because the lock is still locked, the list is disabled.
        assertEquals(1, view.workpieces.size());
        assertFalse(view.listEnabled);

        lock.unlockSafety();
        // Adding needs the unlocked lock; the new entry goes at index 1, after the existing entry
        // at 0.
        presenter.addWorkpiece();
        presenter.selectTCP(gripper);
        presenter.setRadius(Length.from(0.05, Length.Unit.SI));
        // The workpiece is read back from the configuration, not from the view, so each change
        // must have reached the setup.
        Workpiece tool = configuration.getWorkpieces().get(1);
        // Attached to the gripper, the sphere's center is the TCP offset (0, 0, 0.1) and its
        // radius is the 0.05 m just set. Its id is the TCP's id, which ties the sphere to that
        // TCP.
        assertEquals(new Vector3(0, 0, 0.1), tool.sphere.center);
        assertEquals(0.05, tool.sphere.radius.getIn(Length.Unit.SI), 1e-9);
        assertEquals(gripper.getId(), tool.id);
        // assertSame proves that the TCP overload of selectTCP was the last one called; the
        // Definition overload would have left null.
        assertSame(gripper, view.tcp);
        assertTrue(view.propertiesEnabled);

        // Moving to the default TCP gives the workpiece an id of its own, different from the
        // gripper's.
        presenter.selectDefaultTCP();
        UUID ownId = configuration.getWorkpieces().get(1).id;
        assertFalse(gripper.getId().equals(ownId));
        // A zero radius is accepted and stored, and resizing leaves the id as it was.
        presenter.setRadius(Length.from(0, Length.Unit.SI));
        assertEquals(ownId, configuration.getWorkpieces().get(1).id);
        assertEquals(0, configuration.getWorkpieces().get(1).sphere.radius.getIn(Length.Unit.SI), 1e-9);

        // Deleting leaves one counted workpiece, but index 1 still exists and holds the shared
        // DISABLED_WORKPIECE, so the list keeps its length.
        presenter.deleteWorkpiece();
        assertEquals(1, presenter.workpieceCount());
        assertSame(WorkpieceConfiguration.DISABLED_WORKPIECE, configuration.getWorkpieces().get(1));
    }

    private static class View implements WorkpieceView {
        List<UIWorkpiece> workpieces;
        TCP tcp;
        boolean listEnabled;
        boolean propertiesEnabled;

        public void setWorkpieces(List<UIWorkpiece> uiWorkpieces) {
            workpieces = uiWorkpieces;
        }

        public void selectWorkpiece(UIWorkpiece activeWorkpiece) {
        }

        public void highlightSphere(int index) {
        }

        public void notifyDeletionOfLastWorkpiece() {
        }

        public void setTCPList(List<TCP> allTCPs) {
        }

        public void setWorkpieceName(String name) {
        }

        /**
         * Selecting by definition clears the recorded TCP, so a later assertSame can tell which
         * overload ran last.
         */
        public void selectTCP(SelectTCP.Definition definition) {
            tcp = null;
        }

        public void selectTCP(TCP tcp) {
            this.tcp = tcp;
        }

        public void setWorkpieceCenter(CoordinateValues<PositionCoordinates> values) {
        }

        public void setSynchronizationPossible(boolean isEnabled) {
        }

        public void setWorkpieceRadius(Length radius) {
        }

        public void enableWorkpieces(boolean isEnabled) {
            listEnabled = isEnabled;
        }

        public void enableProperties(boolean isEnabled) {
            propertiesEnabled = isEnabled;
        }
    }
}
