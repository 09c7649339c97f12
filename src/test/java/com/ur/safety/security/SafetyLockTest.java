/*
 * Drives the G5 password panel on a G5SafetyRuntime. setUp sets the safety password as a system
 * property and publishes a RUNNING robot state. It binds the G5 lock pre-action and creates
 * PowerOffOnEditSafetyLockListener. It then reports the local setup back as the controller's. Each
 * test types into the panel's password field and clicks its buttons, then checks the controller
 * lines and whether safety.conf exists in the temporary folder. tearDown resets the global robot
 * state and the property.
 */
package com.ur.safety.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.i18n.TextResource;
import com.ur.monitor.RobotState;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.monitor.PowerOffOnEditSafetyLockListener;
import com.ur.view.constants.dev.RobotMode;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The G5 safety lock: the password panel unlocks only with the safety password (powering the robot
 * off), and locking applies the changes made meanwhile, or reverts them when the user declines.
 */
public class SafetyLockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private G5SafetyRuntime runtime;
    private SafetyLock lock;
    private G5SafetyPasswordPanel panel;
    private SafetyLimitsComponent limits;

    @Before
    public void setUp() throws Exception {
        // The panel's password comes from this property; tearDown clears it.
        System.setProperty("ur.password.safety", "s3cret");
        RobotState running = new RobotState();
        running.robotMode = RobotMode.RUNNING;
        // The robot is reported RUNNING before the runtime starts; this global state is reset in
        // tearDown.
        RobotState.setLatestRobotState(running);
        runtime = new G5SafetyRuntime(folder.getRoot());
        runtime.injector.bindClass(SafetyLockPreAction.class, G5SafetyLockPreAction.class);
        runtime.injector.bindInstance(SafetyTextResource.class, LocalSetups.texts());
        runtime.lookup().getCaretaker().setSafetySetupFromController(runtime.copyOf(runtime.setup));
        // Fetched only for the side effect of creating it; the instance is not kept.
        runtime.injector.get(PowerOffOnEditSafetyLockListener.class);
        lock = runtime.injector.get(SafetyLock.class);
        panel = runtime.injector.get(G5SafetyPasswordPanel.class);
        limits = runtime.setup.getComponent(SafetyLimitsComponent.class);
    }

    @After
    public void tearDown() throws Exception {
        runtime.stop();
        RobotState.setLatestRobotState(new RobotState());
        System.clearProperty("ur.password.safety");
    }

    /**
     * Searches only the container's direct children, not nested ones; fails the test when no child
     * of that type has the name.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String name) {
        for (Component each : container.getComponents()) {
            if (type.isInstance(each) && name.equals(each.getName())) {
                return type.cast(each);
            }
        }
        throw new AssertionError("no " + name);
    }

    private void enter(String password) {
        // Both widgets are looked up by names exported by SafetyPasswordPanel, so they must sit
        // directly in the panel.
        find(panel, JPasswordField.class, SafetyPasswordPanel.PASSWORD_FIELD).setText(password);
        find(panel, AbstractButton.class, SafetyPasswordPanel.UNLOCK).doClick();
    }

    @Test
    public void onlyTheSafetyPasswordUnlocksAndUnlockingPowersTheRobotOff() throws Exception {
        enter("wrong");
        assertTrue(lock.isLocked());
        // A wrong password leaves the lock closed and sends nothing to the controller.
        assertEquals(Collections.<String>emptyList(), runtime.linesReceived(0));

        enter("s3cret");
        assertFalse(lock.isLocked());
        assertEquals(Arrays.asList("power off"), runtime.linesReceived(1));
    }

    @Test
    public void lockingAppliesTheChangeWhenTheUserAgrees() throws Exception {
        enter("s3cret");
        limits.getNormalLimits().setMaxToolSpeed(1.0);
        // The answer is queued with the apply action's text before the lock button raises the
        // dialog.
        DialogAnswer.clickOnNextDialog(new TextResource().confirmApplySafetySettingsOrRevertAction());
        find(panel, AbstractButton.class, SafetyPasswordPanel.LOCK).doClick();

        assertTrue(lock.isLocked());
        // The first power off comes from the unlock; applying powers off again, restarts and
        // writes safety.conf.
        assertEquals(Arrays.asList("power off", "power off", "restart scb"), runtime.linesReceived(3));
        assertTrue(new File(folder.getRoot(), "safety.conf").exists());
    }

    @Test
    public void lockingRevertsTheChangeWhenTheUserDeclines() throws Exception {
        double before = limits.getNormalLimits().getMaxToolSpeed();
        enter("s3cret");
        limits.getNormalLimits().setMaxToolSpeed(1.0);
        DialogAnswer.clickOnNextDialog(new TextResource().confirmApplySafetySettingsOrRevertCancel());
        find(panel, AbstractButton.class, SafetyPasswordPanel.LOCK).doClick();

        assertTrue(lock.isLocked());
        assertEquals(before, runtime.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().getMaxToolSpeed(), 1e-9);
        // Only the unlock's power off is sent; declining sends nothing more and writes no
        // safety.conf.
        assertEquals(Arrays.asList("power off"), runtime.linesReceived(1));
        assertFalse(new File(folder.getRoot(), "safety.conf").exists());
    }
}
