/*
 * Feeds ChecksumServiceImpl robot mode and safety change events through the static
 * EventNotificationService and reads its active checksum back. The runtime puts an IMMI component
 * into the installation and sets E67 on the local setup. A copy of that setup is then handed to
 * the caretaker as the controller's setup. The checksum must stay NULL while the robot confirms
 * safety, equal the controller setup's checksum once running, and return to NULL when a setup is
 * requested to be applied. tearDown stops the runtime and resets the global checksum generator so
 * later tests start from NULL.
 */
package com.ur.safety.checksum;

import static org.junit.Assert.assertEquals;

import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.polyscope.immi.Immi;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.immi.ImmiType;

import gui.installation.RobotInstallationLookupService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The active checksum is that of the controller's setup, shown only once safety is confirmed and
 * the robot is past safety confirmation; a change also copies the IMMI type into the installation.
 */
public class ChecksumServiceImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept in a field so tearDown can stop it; it is created inside the test.
     */
    private G5SafetyRuntime runtime;

    @After
    public void tearDown() throws Exception {
        runtime.stop();
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    /**
     * Every registered RobotModeListener gets a change whose old mode is always CONFIRM_SAFETY.
     */
    private static void robotMode(final RobotMode mode) {
        EventNotificationService.notify(RobotModeListener.class, new NotificationStrategy<RobotModeListener>() {
            @Override
            public void notify(RobotModeListener listener) {
                listener.modeChanged(RobotMode.CONFIRM_SAFETY, mode);
            }
        });
    }

    @Test
    public void activeChecksumFollowsTheConfirmedControllerSetup() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        Immi immi = new Immi();
        runtime.injector.get(RobotInstallationLookupService.class).getInstallation().setComponent(immi);
        // Set before copying, so the controller setup carries E67, which is expected to reach the
        // installation's IMMI component.
        runtime.setup.getComponent(SafetyMiscConfiguration.class).setImmiType(ImmiType.E67);
        final SafetySetup controllerSetup = runtime.copyOf(runtime.setup);
        runtime.lookup().getCaretaker().setSafetySetupFromController(controllerSetup);
        ChecksumService service = runtime.injector.get(ChecksumServiceImpl.class);

        robotMode(RobotMode.CONFIRM_SAFETY);
        // Still confirming safety, so no checksum is shown yet.
        assertEquals(SafetyChecksum.NULL, service.getActiveSafetyChecksum());

        robotMode(RobotMode.RUNNING);
        // Compared with a checksum generated from the controller setup itself, through the same
        // global generator the service uses.
        assertEquals(ChecksumGenerator.generateCheckSum(controllerSetup), service.getActiveSafetyChecksum());
        assertEquals(ImmiType.E67, immi.getImmiType());

        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyRequestedToBeApplied(controllerSetup);
            }
        });
        // A pending apply request clears the active checksum again.
        assertEquals(SafetyChecksum.NULL, service.getActiveSafetyChecksum());
    }
}
