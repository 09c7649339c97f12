/*
 * Starts a safety runtime in a temporary folder, swaps in a tooltip factory that records each
 * message, and tells mode listeners the robot went from confirm-safety to running. The controller
 * then confirms the runtime's setup twice, the second time after the normal maximum tool speed has
 * changed. The test expects the active checksum to match the setup's generated checksum and
 * exactly one tooltip, raised by the second confirmation.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;

import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.polyscope.immi.Immi;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.ChecksumServiceImpl;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.BindingRegistration;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;

import gui.installation.RobotInstallationLookupService;
import gui.tools.dialogs.TooltipFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checksum action shows a tooltip when the active checksum changes from one known value to
 * another, not for the first one.
 */
public class ActiveSafetyChecksumChangedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> tooltips = new ArrayList<String>();
    private G5SafetyRuntime runtime;

    @After
    public void tearDown() throws Exception {
        // The checksum generator is process-wide state, so it is set back to the NULL generator
        // for whatever test runs next.
        runtime.stop();
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    /**
     * Acts out a controller confirmation: the caretaker receives the setup as the controller's,
     * then every safety change listener is told it was confirmed.
     */
    private void controllerConfirms(final SafetySetup setup) throws Exception {
        runtime.lookup().getCaretaker().setSafetySetupFromController(setup);
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyOnControllerConfirmed(setup);
            }
        });
        // An empty task run with invokeAndWait returns only after the Swing events queued before
        // it, so any tooltip the listeners post is recorded before the asserts.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Test
    public void tooltipOnlyWhenAKnownChecksumChanges() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        runtime.injector.get(RobotInstallationLookupService.class).getInstallation().setComponent(new Immi());
        runtime.injector.bindInstance(SafetyTextResource.class, LocalSetups.texts());
        runtime.injector.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(600));
        runtime.injector.bindClass(ChecksumService.class, ChecksumServiceImpl.class);
        // Records each message and still shows the tooltip through the real factory.
        runtime.injector.bindInstance(TooltipFactory.class, new TooltipFactory() {
            @Override
            public BindingRegistration showInformationTooltipCloseAnyClick(JComponent component, String message) {
                tooltips.add(message);
                return super.showInformationTooltipCloseAnyClick(component, message);
            }
        });
        ChecksumService checksums = runtime.injector.get(ChecksumService.class);
        ShowActiveSafetyLimitsAction action = runtime.injector.get(ShowActiveSafetyLimitsAction.class);
        action.setComponent(new JButton(action));
        EventNotificationService.notify(RobotModeListener.class, new NotificationStrategy<RobotModeListener>() {
            @Override
            public void notify(RobotModeListener listener) {
                listener.modeChanged(RobotMode.CONFIRM_SAFETY, RobotMode.RUNNING);
            }
        });

        controllerConfirms(runtime.copyOf(runtime.setup));
        assertEquals(ChecksumGenerator.generateCheckSum(runtime.setup), checksums.getActiveSafetyChecksum());
        // The first known checksum raises no tooltip.
        assertEquals(0, tooltips.size());

        // Changing the tool speed limit changes the checksum, so the second confirmation is a
        // change between two known values.
        runtime.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().setMaxToolSpeed(1.0);
        controllerConfirms(runtime.copyOf(runtime.setup));
        assertEquals(1, tooltips.size());
    }
}
