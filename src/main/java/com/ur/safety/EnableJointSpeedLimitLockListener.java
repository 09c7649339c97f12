package com.ur.safety;

import com.ur.monitor.model.JointType;
import com.ur.safety.security.SafetyLock;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Helper class for joint speed limit settings dialogs. When the locking status changes it will
 * setEnabled on the registered components in order to reflect the locking status.
 *
 */
public class EnableJointSpeedLimitLockListener implements SafetyLock.SafetyLockListener  {

  protected final SafetyLock lock;
  protected Map<JComponent, JointType> components = new HashMap<>();
  protected Map<JComponent, JointType> reducedModeComponents = new HashMap<>();
  protected SafetySettingsLookupService provider;

  public EnableJointSpeedLimitLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
    this.lock = lock;
    this.provider = provider;
  }


  /**
   * Called on unlock; does nothing when no safety setup is available.
   */
  public void doUnlock() {
    // Enable the protected joint controls; reduced mode controls only if reduced mode is defined.
    SafetySetup safetySetup = provider.getSafetySetup();
    if (safetySetup == null) return;

    for (Map.Entry<JComponent, JointType> each : components.entrySet()) {
     setEnabled(each);
    }

    // Reduced mode controls stay disabled unless reduced mode is defined.
    if ( safetySetup.isReducedModeDefined() ) {
      for (Map.Entry<JComponent, JointType> each : reducedModeComponents.entrySet()) {
        setEnabled(each);
      }
    }
  }

  /**
   * Disables both sets regardless of reduced mode, so nothing stays editable while locked.
   */
  public void doLock() {
    // If we're locking, we'll just disable our controls.
    for (Map.Entry<JComponent, JointType> each : components.entrySet()) {
      each.getKey().setEnabled(false);
    }

    for (Map.Entry<JComponent, JointType> each : reducedModeComponents.entrySet()) {
      each.getKey().setEnabled(false);
    }
  }

  public void addComponent(JComponent component, JointType jointType) {
    // Controls start in the current lock state.
    component.setEnabled(!lock.isLocked());
    components.put(component, jointType);
  }

  public void addReducedModeComponent(JComponent component, JointType jointType) {
    // Reduced mode controls start in the current lock state, and only enabled if reduced mode is defined.
    SafetySetup safetySetup = provider.getSafetySetup();
    component.setEnabled(!lock.isLocked() && safetySetup != null && safetySetup.isReducedModeDefined());
    reducedModeComponents.put(component, jointType);
  }

  private void setEnabled(Map.Entry<JComponent, JointType> each) {
    each.getKey().setEnabled(true);
  }

}
