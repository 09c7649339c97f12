/*
 * Builds a G3SafetyIOPanel from the shared G3Screens fixture and chooses Reduced Mode for inputs 2
 * and 3. It checks that the fixture's setup maps that function to pair (2, 3), that no option is
 * the automatic-mode safeguard stop, and that locking disables the selector.
 */
package com.ur.safety.io;

import com.ur.polyscope.pin.service.IOService;
import com.ur.safety.G3Screens;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The Safety I/O tab: an input pair's function chosen while unlocked is kept.
 */
public class G3SafetyIOPanelTest {

    private final G3Screens screens = new G3Screens();

    @After
    public void release() {
        // Runs after each test so fixture state does not carry over.
        screens.release();
    }

    @Test
    public void anInputPairsFunctionIsKept() {
        G3SafetyIOPanel panel = screens.track(new G3SafetyIOPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup, new IOService(), screens.versionSite));
        panel.activate();
        JComboBox input = G3Screens.find(panel, SafetyIOPanel.INPUT_2_AND_3);
        // No confirm step follows; the selection alone is expected to reach the setup's I/O
        // configuration.
        input.setSelectedItem(SafetyIOInputFunction.REDUCED_MODE);

        SafetyIOConfiguration configuration = screens.setup.getComponent(SafetyIOConfiguration.class);
        assertEquals(new AbstractSafetyIOConfiguration.IOPair(2, 3), configuration.getInput(SafetyIOInputFunction.REDUCED_MODE));
        // A G3 board offers no automatic-mode safeguard stop.
        for (int i = 0; i < input.getItemCount(); i++) {
            assertFalse(input.getItemAt(i) == SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP);
        }

        // The fixture lock is unlocked while choosing, since the selector is disabled only after
        // this call.
        screens.lock.lockSafety();
        assertFalse(input.isEnabled());
    }
}
