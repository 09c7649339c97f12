/*
 * Drives the whole apply round trip on a G5SafetyRuntime kept in a temporary folder. The caretaker
 * sends the setup, the controller's reported setup or checksum stream comes back, and the test
 * reads the lines the runtime received. setUp binds texts, look-and-feel, model sources and a
 * robot-mode source already at RUNNING. It then registers the checksum validator and the
 * application workflow as SafetyChangeListeners under one owner, so tearDown can drop both with
 * one unregister call. Dialog answers are queued with DialogAnswer before the call that raises the
 * dialog.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.lang.react.Broadcaster;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsCaretaker.AskUserToApply;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.safety.monitor.model.CRCCheckModelSource;
import com.ur.safety.monitor.model.ModelBinder;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;

import gui.installation.RobotInstallationLookupService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the controller reports back after an apply: the same setup is confirmed to it, a different
 * one (or more than three mismatching crcs in a row) is reported to it as a safety mismatch.
 */
public class MonitorSafetySetupApplicationWorkflowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Registration key shared by both listeners; unregister in tearDown uses it to remove them
     * together from the static notification service.
     */
    private final Object owner = new Object();
    private G5SafetyRuntime runtime;
    private SafetySettingsCaretaker caretaker;

    @Before
    public void setUp() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        runtime.injector.bindInstance(SafetyTextResource.class, LocalSetups.texts());
        runtime.injector.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(600));
        new ModelBinder().bind(runtime.injector);
        Broadcaster<com.ur.monitor.model.RobotMode> robotModes = new Broadcaster<com.ur.monitor.model.RobotMode>();
        runtime.injector.bindSource(com.ur.monitor.model.RobotMode.class, robotModes);
        // A RUNNING mode is pushed before the workflow is created, so it starts from a running
        // robot.
        robotModes.next(new com.ur.monitor.model.RobotMode(RobotMode.RUNNING));
        // As ServiceBinderImpl.load registers them.
        EventNotificationService.register(owner, SafetyChangeListener.class, runtime.injector.get(ValidateChecksumFromController.class));
        EventNotificationService.register(owner, SafetyChangeListener.class, runtime.injector.get(MonitorSafetySetupApplicationWorkflow.class));
        caretaker = runtime.lookup().getCaretaker();
        // Each test starts with a verified version component; the unverified-setup test clears
        // this flag to take the other path.
        runtime.setup.getComponent(VersionComponent.class).setVerified(true);
    }

    @After
    public void tearDown() throws Exception {
        EventNotificationService.unregister(owner, SafetyChangeListener.class);
        runtime.stop();
    }

    @Test
    public void sameSetupReportedBackIsConfirmed() throws Exception {
        // NoConfirmation skips asking the user before the apply; the first two received lines come
        // from this call.
        caretaker.applyChangesToController(AskUserToApply.NoConfirmation, false);
        caretaker.setSafetySetupFromController(runtime.copyOf(runtime.setup));

        // linesReceived(3) takes the next three lines sent to the controller, in order: two from
        // the apply and one answering the reported setup.
        assertEquals(Arrays.asList("power off", "restart scb", "confirm safety setup"), runtime.linesReceived(3));
    }

    @Test
    public void differentSetupReportedBackIsAMismatch() throws Exception {
        caretaker.applyChangesToController(AskUserToApply.NoConfirmation, false);
        SafetySetup reported = runtime.copyOf(runtime.setup);
        // Changing one limit on the copy makes the reported setup differ from the local one.
        reported.getComponent(SafetyLimitsComponent.class).getNormalLimits().setMaxToolSpeed(1.0);
        caretaker.setSafetySetupFromController(reported);

        assertEquals(Arrays.asList("power off", "restart scb", "polyscope fault SAFETY_MISMATCH"), runtime.linesReceived(3));
        // On a mismatch the reported setup is also expected to be written to this file in the
        // runtime folder.
        assertTrue(new File(folder.getRoot(), "from_controller_safety.conf").exists());
    }

    @Test
    public void unverifiedSetupReportedBackIsConfirmedWhenTheUserAcceptsIt() throws Exception {
        File saved = new File(folder.getRoot(), "saved.installation");
        // Gives the installation a save location, so the test can check below that the accepted
        // setup was persisted there.
        runtime.injector.get(RobotInstallationLookupService.class).getInstallation().setMetaData(new PersistanceMetaData("saved", saved));
        runtime.setup.getComponent(VersionComponent.class).setVerified(false);
        caretaker.applyChangesToController(AskUserToApply.NoConfirmation, false);
        // Accepting is expected to mark the version verified and save the installation, both
        // asserted below.
        DialogAnswer.clickOnNextDialog("confirmChangesToTheSettingsAction");
        caretaker.setSafetySetupFromController(runtime.copyOf(runtime.setup));

        assertEquals(Arrays.asList("power off", "restart scb", "confirm safety setup"), runtime.linesReceived(3));
        assertTrue(runtime.setup.getComponent(VersionComponent.class).isVerified());
        assertTrue(saved.exists());
    }

    @Test
    public void userDecliningTheReportedSetupPutsTheOldOneBack() throws Exception {
        SafetyLimitsComponent limits = runtime.setup.getComponent(SafetyLimitsComponent.class);
        double old = limits.getNormalLimits().getMaxToolSpeed();
        // This first report sets the controller's setup that a decline falls back to, and it
        // produces the leading confirm line.
        caretaker.setSafetySetupFromController(runtime.copyOf(runtime.setup));
        limits.getNormalLimits().setMaxToolSpeed(1.0);
        caretaker.applyChangesToController(AskUserToApply.NoConfirmation, false);
        // Declining is expected to restore the old tool speed and to send a second power off and
        // restart after those of the apply.
        DialogAnswer.clickOnNextDialog("confirmChangesToTheSettingsCancel");
        caretaker.setSafetySetupFromController(runtime.copyOf(runtime.setup));

        assertEquals(old, runtime.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().getMaxToolSpeed(), 1e-9);
        assertEquals(Arrays.asList("confirm safety setup", "power off", "restart scb", "power off", "restart scb"),
                runtime.linesReceived(5));
    }

    @Test
    public void moreThanThreeMismatchingCrcsInARowAreAMismatch() throws Exception {
        caretaker.setSafetySetupFromController(runtime.copyOf(runtime.setup));
        CRCCheckModelSource crcs = runtime.injector.get(CRCCheckModelSource.class);
        String right = runtime.lookup().generateChecksum(runtime.setup);
        // Three wrong checksums, then the right one, then three wrong again: the right value
        // resets the run, so no fault yet, and only the earlier confirm line is seen.
        for (String each : new String[]{"1", "2", "3", right, "1", "2", "3"}) {
            crcs.emit(new CRCCheck(each));
        }
        assertEquals(Arrays.asList("confirm safety setup"), runtime.linesReceived(1));

        // A fourth wrong checksum after the reset makes four in a row, more than three, so the
        // fault line follows.
        crcs.emit(new CRCCheck("4"));
        assertEquals(Arrays.asList("polyscope fault SAFETY_MISMATCH"), runtime.linesReceived(1));
    }
}
