/*
 * Builds a G5JointLimitsPanel over a setup whose limits start from the defaults of a fresh
 * JointConfigurationSettings, the same object the panel receives. The fields are disabled while
 * locked. After unlocking, committing base speed 90 and maximum position 180 stores them in
 * radians with status OK. Typing 1000 flags an error at once, and committing it puts back 90 in
 * both the field and the setup.
 */
package com.ur.safety.jointlimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class G5JointLimitsPanelTest {

    private G5JointLimitsPanel panel;

    /** The panel listens for safety changes in the host's static registry; later tests must not reach it. */
    @After
    public void stopListening() {
        EventNotificationService.unregister(panel, SafetyChangeListener.class);
    }

    @Test
    public void aJointsMaximumSpeedAndPositionRangeTypedWhileUnlockedChangeTheSetup() {
        JointConfigurationSettings joints = new JointConfigurationSettings();
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        // Defaults come from the same joints object passed to the panel, so both use one joint
        // configuration.
        limits.initJointsLimitstoDefaultValues(joints);
        SafetyLock lock = LocalSetups.lock();
        panel = new G5JointLimitsPanel(lock, LocalSetups.viewContext(), new NoIcons(),
                LocalSetups.lookup(ControllerSetups.setupWith(limits)), new RobotConfigurationProvider(), joints);
        panel.activate();
        JTextField speed = LocalSetups.find(panel, JointLimitsPanel.BASE_NORMAL_MODE[0], JTextField.class);
        JTextField maximum = LocalSetups.find(panel, JointLimitsPanel.BASE_NORMAL_MODE[2], JTextField.class);
        // LocalSetups.lock() starts locked, so the fields start disabled.
        assertFalse(speed.isEnabled());

        lock.unlockSafety();
        assertTrue(speed.isEnabled());
        speed.setText("90");
        speed.postActionEvent();
        maximum.setText("180");
        maximum.postActionEvent();
        // Index 0 is the base joint; values are compared in radians within 1e-6.
        assertEquals(Math.toRadians(90), limits.getNormalLimits().getMaxJointSpeeds()[0], 1e-6);
        assertEquals(Math.toRadians(180), limits.getNormalLimits().getMaxJointPosition(JointType.BASE).getTotalAngle(), 1e-6);
        assertEquals(Errorable.Status.OK, panel.getStatus());

        speed.setText("1000");
        // The status becomes Error as soon as the text is set, before any commit.
        assertEquals(Errorable.Status.Error, panel.getStatus());
        speed.postActionEvent();
        // Committing the bad value brings back the last accepted 90, and the setup keeps it.
        assertEquals("90", speed.getText());
        assertEquals(Math.toRadians(90), limits.getNormalLimits().getMaxJointSpeeds()[0], 1e-6);
    }

    /**
     * Static so it needs no test instance; both methods ignore their calls.
     */
    static class NoIcons implements ShowIcon {
        public void show(Icon icon, Component component) {
        }

        public void clearIcon(Component component) {
        }
    }
}
