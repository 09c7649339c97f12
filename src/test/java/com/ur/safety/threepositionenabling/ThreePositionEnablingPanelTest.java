/*
 * Checks that both toggles on the three-position enabling panel are disabled while the safety lock
 * is locked, and that once it is unlocked a click on each writes to the configuration the
 * controller setup was built from.
 */
package com.ur.safety.threepositionenabling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.lang.react.Broadcaster;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.security.SafetyLock;

import org.junit.Test;

public class ThreePositionEnablingPanelTest {

    @Test
    public void bothSwitchesChangeTheSetupOnlyWhileUnlocked() {
        ThreePositionEnablingConfiguration configuration = new ThreePositionEnablingConfiguration();
        SafetyLock lock = LocalSetups.lock();
        ThreePositionEnablingPanel panel = new ThreePositionEnablingPanel(LocalSetups.viewContext(),
                LocalSetups.lookup(ControllerSetups.setupWith(configuration)), lock, new Broadcaster<AdditionalInfo>());
        assertFalse(panel.getAllowManualHighSpeed().isEnabled());
        assertFalse(panel.getUseTPThreePosition().isEnabled());

        // Unlock before clicking: doClick on a disabled Swing button changes nothing, so while
        // locked the configuration would keep its values.
        lock.unlockSafety();
        panel.getAllowManualHighSpeed().doClick();
        panel.getUseTPThreePosition().doClick();
        // These asserts read the configuration object passed to setupWith, so they pass only if
        // the panel's lookup hands back that same instance.
        assertFalse(configuration.getAllowManualHighSpeed());
        assertTrue(configuration.getUseTp3pe());
    }
}
