/*
 * The first two tests build a G3JointLimitsPanel from the G3Screens fixture and type into the
 * elbow's normal-mode fields. Index 0 holds speed, 1 the minimum position and 2 the maximum. Typed
 * degrees are compared with the setup in radians. The third test binds the whole G3 program,
 * confirms a base speed on the controller and reverts to it. It then gives an input the Reduced
 * Mode function on another tab and expects the joint tab to report an error.
 */
package com.ur.safety.jointlimits;

import com.ur.injection.Builder;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotTool;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G3SafetyTabPanelCommon;
import com.ur.safety.G3Screens;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.impl.SafetySettingsConversionStrategyTest;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.io.SafetyIOPanel;
import com.ur.safety.security.SafetyLock;

import gui.main.URGUI;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The Joint Limits tab: a joint's speed and position range typed while unlocked are kept; after a
 * revert the tab still hears an input given the Reduced Mode function.
 */
public class G3JointLimitsPanelTest {

    /**
     * Fixture with setup, unlocked lock, icon map and lookup, released after each test.
     */
    private final G3Screens screens = new G3Screens();

    @After
    public void release() {
        screens.release();
    }

    @Test
    public void aJointsSpeedAndPositionRangeAreKept() {
        G3JointLimitsPanel panel = screens.track(new G3JointLimitsPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup, screens.robot, G3Screens.JOINTS));
        panel.activate();
        SafetyLimits normal = screens.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits();

        JTextField speed = G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[0]);
        // The elbow's default normal speed shows as 180 before any edit.
        assertEquals("180", speed.getText());
        speed.setText("90");
        // postActionEvent commits as Enter would. 90 degrees is stored as radians at index 2,
        // because the elbow is the third joint.
        speed.postActionEvent();
        assertEquals(Math.toRadians(90), normal.getMaxJointSpeeds()[2], 1e-9);

        ((JTextField) G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1])).setText("-100");
        ((JTextField) G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[2])).setText("120");
        // No action event was posted for the position fields, yet the setup is expected to hold
        // them already.
        assertEquals(Math.toRadians(-100), normal.getMinJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
        assertEquals(Math.toRadians(120), normal.getMaxJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);

        assertNull(screens.icons.get(panel));
        // 500 is out of range: the form error icon appears on setText alone, without a commit.
        speed.setText("500");
        assertEquals(ImageResource.formError(), screens.icons.get(panel));

        // Locking disables both the speed and the position fields.
        screens.lock.lockSafety();
        assertFalse(speed.isEnabled());
        assertFalse(G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1]).isEnabled());
    }

    @Test
    public void withoutWrist3LimitsTheOtherJointsAreStillChecked() {
        // Wrist 3 position limits are switched off before the panel is built.
        screens.setup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, false);
        G3JointLimitsPanel panel = screens.track(new G3JointLimitsPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup,
                new RobotConfigurationProvider(new RobotChecksum(), new RobotTool(100, true)), G3Screens.JOINTS));
        panel.activate();
        JTextField min = G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1]);
        min.setText("-500");
        min.postActionEvent();
        // Committing -500 leaves -360 in the field, so the elbow range is still enforced without
        // wrist 3 limits.
        assertEquals("-360", min.getText());
    }

    /**
     * Normal base speed 150 degrees/s confirmed on the controller, then a revert to it (as Cancel in
     * a later confirmation does); an input given the Reduced Mode function then shows the reduced
     * 180 degrees/s as an error at once.
     */
    @Test
    public void aReducedModeInputAfterARevertChecksTheReducedSpeeds() throws Exception {
        Builder builder = URGUI.bindServices(GenerationService.Generation.G3);
        // Makes a new installation current, so the tab has a setup to show.
        SafetySettingsConversionStrategyTest.newCurrentInstallation(builder);
        G3SafetyTabPanelCommon tab = builder.get(G3SafetyTabPanelCommon.class);
        // Shows the safety tab; unlocking next enables its fields.
        tab.enter(null);
        builder.get(SafetyLock.class).unlockSafety();
        JTabbedPane tabs = G3Screens.find(tab, G3SafetyTabPanelCommon.TABBED_PANE_NAME);
        // Index 1 is the joint limits tab, as the cast on the next line needs.
        tabs.setSelectedIndex(1);
        G3JointLimitsPanel panel = (G3JointLimitsPanel) tabs.getSelectedComponent();
        JTextField speed = G3Screens.find(panel, JointLimitsPanel.BASE_NORMAL_MODE[0]);
        speed.setText("150");
        speed.postActionEvent();

        SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
        // Armed before the caretaker calls that show the confirm-changes dialog.
        DialogAnswer.clickOnNextDialog(builder.get(SafetyTextResource.class).confirmChangesToTheSettingsAction());
        // The edited setup is recorded as the controller's, then restored as Cancel would restore
        // it.
        lookup.getCaretaker().setSafetySetupFromController(lookup.getSafetySetup());
        lookup.getCaretaker().revertToControllerState();
        // An empty task on the event thread waits until updates queued by the revert have run
        // before the status is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Errorable.Status.OK, panel.getStatus());

        // Index 3 shows the tab with the input 0 and 1 selector, which is found through the outer
        // tab.
        tabs.setSelectedIndex(3);
        ((JComboBox<?>) G3Screens.find(tab, SafetyIOPanel.INPUT_0_AND_1)).setSelectedItem(SafetyIOInputFunction.REDUCED_MODE);
        // No further typing or event flush: changing the input's function alone turns the joint
        // tab's status to Error.
        assertEquals(Errorable.Status.Error, panel.getStatus());
    }
}
