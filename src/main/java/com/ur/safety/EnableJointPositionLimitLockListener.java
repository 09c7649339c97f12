package com.ur.safety;

import com.ur.monitor.model.JointType;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Helper class for joint position limit settings dialogs. Like the joint speed helper, but a
 * joint's fields are enabled on unlock only while that joint has position limits (wrist 3 may
 * turn without any).
 */
public class EnableJointPositionLimitLockListener extends EnableJointSpeedLimitLockListener {

  public EnableJointPositionLimitLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
    super(lock, provider);
  }

  @Override
  public void doUnlock() {
    SafetySetup safetySetup = provider.getSafetySetup();
    if (safetySetup == null) return;
    SafetyLimitsComponent limits = safetySetup.getComponent(SafetyLimitsComponent.class);

    for (Map.Entry<JComponent, JointType> each : components.entrySet()) {
      // Each control follows its own joint, so unlock can leave some controls disabled: those of
      // joints without position limits.
      each.getKey().setEnabled(limits.getWithPositionLimits(each.getValue()));
    }

    // Without reduced mode defined, the reduced mode controls are left in whatever state they had.
    if (safetySetup.isReducedModeDefined()) {
      for (Map.Entry<JComponent, JointType> each : reducedModeComponents.entrySet()) {
        each.getKey().setEnabled(limits.getWithPositionLimits(each.getValue()));
      }
    }
  }
}
