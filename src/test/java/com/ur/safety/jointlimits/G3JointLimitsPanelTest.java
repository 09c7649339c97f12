package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotTool;
import com.ur.resources.ImageResource;
import com.ur.safety.G3Screens;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The Joint Limits tab: a joint's speed and position range typed while unlocked are kept.
 */
public class G3JointLimitsPanelTest {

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
        assertEquals("180", speed.getText());
        speed.setText("90");
        speed.postActionEvent();
        assertEquals(Math.toRadians(90), normal.getMaxJointSpeeds()[2], 1e-9);

        ((JTextField) G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1])).setText("-100");
        ((JTextField) G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[2])).setText("120");
        assertEquals(Math.toRadians(-100), normal.getMinJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
        assertEquals(Math.toRadians(120), normal.getMaxJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);

        assertNull(screens.icons.get(panel));
        speed.setText("500");
        assertEquals(ImageResource.formError(), screens.icons.get(panel));

        screens.lock.lockSafety();
        assertFalse(speed.isEnabled());
        assertFalse(G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1]).isEnabled());
    }

    @Test
    public void withoutWrist3LimitsTheOtherJointsAreStillChecked() {
        screens.setup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, false);
        G3JointLimitsPanel panel = screens.track(new G3JointLimitsPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup,
                new RobotConfigurationProvider(new RobotChecksum(), new RobotTool(100, true)), G3Screens.JOINTS));
        panel.activate();
        JTextField min = G3Screens.find(panel, JointLimitsPanel.ELBOW_NORMAL_MODE[1]);
        min.setText("-500");
        min.postActionEvent();
        assertEquals("-360", min.getText());
    }
}
