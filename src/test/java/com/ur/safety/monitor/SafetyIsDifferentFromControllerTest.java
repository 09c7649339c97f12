/*
 * Exercises the veto consulted when the user leaves the safety screens. setUp reports the
 * runtime's own setup back as the controller's, so local and controller setups start equal and the
 * veto stays off until a limit is edited. The dialog answer queued in each test then picks between
 * applying the change and reverting it.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.LocalSetups;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Leaving the safety screens with changes not on the controller: the user applies them (and stays)
 * or they are reverted (and the user leaves).
 */
public class SafetyIsDifferentFromControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private G5SafetyRuntime runtime;
    private SafetyIsDifferentFromController veto;
    private SafetyLimits limits;

    @Before
    public void setUp() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        // Makes the controller's setup equal the local one, so the first isVetoed call finds
        // nothing to apply.
        runtime.lookup().getCaretaker().setSafetySetupFromController(runtime.copyOf(runtime.setup));
        veto = new SafetyIsDifferentFromController(runtime.lookup(), LocalSetups.texts());
        limits = runtime.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
    }

    @After
    public void tearDown() throws Exception {
        runtime.stop();
    }

    @Test
    public void changesTheUserAppliesGoToTheControllerAndKeepTheUserThere() throws Exception {
        assertFalse(veto.isVetoed());
        // The limits object is the live one inside runtime.setup, so this edit makes the setups
        // differ.
        limits.setMaxToolSpeed(1.0);
        // Queued before isVetoed, which is the call that raises the dialog.
        DialogAnswer.clickOnNextDialog("confirmApplySafetySettingsOrRevertAction");
        assertTrue(veto.isVetoed());
        assertEquals(Arrays.asList("power off", "restart scb"), runtime.linesReceived(2));
    }

    @Test
    public void changesTheUserDeclinesAreRevertedAndTheUserLeaves() throws Exception {
        double old = limits.getMaxToolSpeed();
        limits.setMaxToolSpeed(1.0);
        DialogAnswer.clickOnNextDialog("confirmApplySafetySettingsOrRevertCancel");
        assertFalse(veto.isVetoed());
        // Read back through the setup, not the held reference, so the check holds whether the
        // revert changed the object or replaced the component.
        assertEquals(old, runtime.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().getMaxToolSpeed(), 1e-9);
    }
}
