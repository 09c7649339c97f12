/*
 * Builds a G5SafetyIOPanel over a setup whose I/O component is a fresh G5SafetyIOConfiguration,
 * using the LocalSetups helpers. The input 2 and 3 selector is disabled while the lock is locked
 * and enabled after unlocking. Choosing Reduced Mode then puts pins 2 and 3 into that same
 * configuration object. The panel is unregistered after the test.
 */
package com.ur.safety.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.pin.service.IOService;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

public class G5SafetyIOPanelTest {

    private G5SafetyIOPanel panel;

    /** The panel listens for safety changes in the host's static registry; later tests must not reach it. */
    @After
    public void stopListening() {
        EventNotificationService.unregister(panel, SafetyChangeListener.class);
    }

    @Test
    public void anInputPairsFunctionChosenWhileUnlockedGoesIntoTheSetup() {
        G5SafetyIOConfiguration io = new G5SafetyIOConfiguration();
        SafetySetup setup = ControllerSetups.setupWith(new SafetyMiscConfiguration());
        // The test keeps io and reads the written pins from it directly.
        setup.setComponent(SafetyIOConfiguration.class, io);
        SafetyLock lock = LocalSetups.lock();
        // An icon sink that ignores calls; this test checks no icons.
        panel = new G5SafetyIOPanel(lock, LocalSetups.viewContext(), new ShowIcon() {
            public void show(Icon icon, Component component) {
            }

            public void clearIcon(Component component) {
            }
        }, LocalSetups.lookup(setup), new IOService(), new SafetyControlBoardVersionSite());
        panel.activate();
        JComboBox inputs = LocalSetups.find(panel, SafetyIOPanel.INPUT_2_AND_3, JComboBox.class);
        // The lock from LocalSetups starts locked, so the selector starts disabled.
        assertFalse(inputs.isEnabled());

        lock.unlockSafety();
        assertTrue(inputs.isEnabled());
        inputs.setSelectedItem(SafetyIOInputFunction.REDUCED_MODE);
        // Both pins of the chosen pair must land in the reduced mode inputs.
        assertTrue(io.getReducedModeInputs().hasPin(2));
        assertTrue(io.getReducedModeInputs().hasPin(3));
        // Writing the choice into the setup must not reset the selector.
        assertEquals(SafetyIOInputFunction.REDUCED_MODE, inputs.getSelectedItem());
    }
}
