/*
 * Builds the Misc tab on the shared G3Screens fixtures, clicks its checkboxes and reads the result
 * back from the misc configuration of screens.setup. Between deactivate and activate it swaps in a
 * new setup, checking that the same checkbox objects then show and change that setup. Finally it
 * locks safety and checks that a box becomes disabled.
 */
package com.ur.safety.misc;

import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.system.ShutdownService;
import com.ur.safety.G3Screens;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.hardware.EuromapCheckboxContribution;
import com.ur.safety.hardware.G3HardwareSetupCheckboxesContribution;
import com.ur.safety.hardware.G3TeachPendantCheckboxContribution;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import gui.installation.RobotInstallationLookupService;

import java.util.Collections;

import javax.swing.JCheckBox;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Misc tab: its checkboxes change the misc configuration of the current setup.
 */
public class G3MiscSetupPanelTest {

    /**
     * Supplies the lookup, lock and view context, plus a setup field that the test replaces
     * partway through.
     */
    private final G3Screens screens = new G3Screens();

    @Test
    public void theCheckboxesChangeTheCurrentMiscConfiguration() {
        G3MiscSetupPanel panel = new G3MiscSetupPanel(
                new G3HardwareSetupCheckboxesContribution(screens.lookup, screens.viewContext.getTextResource(SafetyTextResource.class)),
                screens.lock, screens.lookup, new RobotInstallationLookupService(new RobotInstallationSite(Collections.emptySet(), Collections.emptySet())),
                new ShutdownService(), screens.viewContext);
        // The panel is activated before any box is found or clicked.
        panel.activate();
        JCheckBox teachPendant = G3Screens.find(panel, G3TeachPendantCheckboxContribution.TEACH_PENDANT_CHECK);
        // A fresh setup starts with the teach-pendant box selected; one click clears it, and the
        // configuration then reads TPType.NONE.
        assertTrue(teachPendant.isSelected());
        teachPendant.doClick();
        assertEquals(TPType.NONE, screens.setup.getComponent(SafetyMiscConfiguration.class).getTeachPendant());

        // A setup loaded later is the one the boxes show and change.
        panel.deactivate();
        screens.setup = screens.newSetup();
        panel.activate();
        // The checkbox object found before the swap is reused and shows the new setup's state,
        // selected again.
        assertTrue(teachPendant.isSelected());
        JCheckBox euromap = G3Screens.find(panel, EuromapCheckboxContribution.EUROMAP_67_CHECK);
        euromap.doClick();
        assertEquals(ImmiType.E67, screens.setup.getComponent(SafetyMiscConfiguration.class).getImmiType());
        // The configuration's text form reports the change as "euromap67 = 1".
        assertTrue(screens.setup.getComponent(SafetyMiscConfiguration.class).toString().contains("euromap67 = 1"));

        // Locking comes after the changes, and the box that was just clicked becomes disabled.
        screens.lock.lockSafety();
        assertFalse(euromap.isEnabled());
    }
}
