/*
 * Checks that a listener tying text fields to the safety lock turns on, at unlocking, only the
 * fields of joints whose position limits are in use. WRIST3's limits are switched off in the
 * setup, so its field must stay disabled while BASE's field becomes enabled.
 */
package com.ur.safety;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.model.JointType;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;

import javax.swing.JTextField;

import org.junit.Test;

public class EnableJointPositionLimitLockListenerTest {

    @Test
    public void unlockingLeavesAJointWithoutPositionLimitsDisabled() {
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        limits.setWithPositionLimits(JointType.WRIST3, false);
        // A fresh lock from LocalSetups is never unlocked there, so the test expects fields added
        // now to start disabled.
        SafetyLock lock = LocalSetups.lock();
        EnableJointPositionLimitLockListener listener = new EnableJointPositionLimitLockListener(lock,
                LocalSetups.lookup(ControllerSetups.setupWith(limits)));
        lock.addSafetyLockListener(listener);
        JTextField base = new JTextField();
        JTextField wrist3 = new JTextField();
        listener.addComponent(base, JointType.BASE);
        listener.addComponent(wrist3, JointType.WRIST3);
        assertFalse(base.isEnabled());

        lock.unlockSafety();
        assertTrue(base.isEnabled());
        assertFalse(wrist3.isEnabled());
    }
}
