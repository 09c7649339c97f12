/*
 * Checks that the G5 misc setup panel's combo boxes are bound to a SafetyMiscConfiguration. The
 * teach pendant box starts disabled while the lock is closed. Once the lock is opened, the box
 * writes its selection straight into the configuration. An IMMI type stored before the panel is
 * built is expected to be the box's selected item.
 */
package com.ur.safety.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import javax.swing.JComboBox;

import org.junit.Test;

public class G5MiscSetupPanelTest {

    @Test
    public void theTeachPendantTypeChosenWhileUnlockedGoesIntoTheSetup() {
        SafetyMiscConfiguration misc = new SafetyMiscConfiguration();
        // The same lock object is handed to the panel and later unlocked, so the panel's enabled
        // state is expected to follow this instance.
        SafetyLock lock = LocalSetups.lock();
        G5MiscSetupPanel panel = new G5MiscSetupPanel(lock, LocalSetups.lookup(ControllerSetups.setupWith(misc)), LocalSetups.viewContext());
        JComboBox teachPendant = LocalSetups.find(panel, G5MiscSetupPanel.TP_COMBOBOX, JComboBox.class);
        // A fresh configuration is expected to default to STANDARD, and the box stays disabled
        // until the lock opens.
        assertEquals(TPType.STANDARD, teachPendant.getSelectedItem());
        assertFalse(teachPendant.isEnabled());

        lock.unlockSafety();
        assertTrue(teachPendant.isEnabled());
        // No apply step sits between the selection and the read-back, so the write is expected to
        // happen on selection.
        teachPendant.setSelectedItem(TPType.NONE);
        assertEquals(TPType.NONE, misc.getTeachPendant());
    }

    @Test
    public void aStoredImmiTypeLeftOutOfTheListIsShown() {
        SafetyMiscConfiguration misc = new SafetyMiscConfiguration();
        // The value is set before the panel is built, so the selection can only come from the
        // panel's initial read of the configuration.
        misc.setImmiType(ImmiType.E12);
        G5MiscSetupPanel panel = new G5MiscSetupPanel(LocalSetups.lock(), LocalSetups.lookup(ControllerSetups.setupWith(misc)), LocalSetups.viewContext());
        assertEquals(ImmiType.E12, LocalSetups.find(panel, G5MiscSetupPanel.IMMI_COMBOBOX, JComboBox.class).getSelectedItem());
    }
}
