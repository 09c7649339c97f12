package com.ur.safety;

import com.ur.safety.security.SafetyLock;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Helper class for safety settings dialogs. When the locking status changes it will setEnabled on
 * the registered components in order to reflect the locking status.
 */
public class EnableComponentSafetyLockListener implements SafetyLock.SafetyLockListener {

  protected final SafetyLock lock;
  protected final SafetySettingsLookupService provider;
  /**
   * Controls enabled on every unlock, whatever the setup holds.
   */
  protected final List<JComponent> components = new ArrayList<>();
  /**
   * Controls for reduced mode limits; enabled on unlock only while the setup defines reduced mode.
   */
  protected final List<JComponent> reducedModeComponents = new ArrayList<>();

  public EnableComponentSafetyLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
    this.lock = lock;
    this.provider = provider;
  }

  /**
   * Called on unlock; does nothing when no safety setup is available.
   */
  public void doUnlock() {
    SafetySetup safetySetup = provider.getSafetySetup();
    // Without a setup no component is touched, so after a lock they all stay disabled.
    if (safetySetup == null) return;

    for (JComponent each : components) {
      each.setEnabled(true);
    }

    // Reduced mode controls stay disabled unless reduced mode is defined.
    if (safetySetup.isReducedModeDefined()) {
      for (JComponent each : reducedModeComponents) {
        each.setEnabled(true);
      }
    }
  }

  /**
   * Lock disables both lists and, unlike doUnlock, needs no setup.
   */
  public void doLock() {
    for (JComponent each : components) {
      each.setEnabled(false);
    }
    for (JComponent each : reducedModeComponents) {
      each.setEnabled(false);
    }
  }

  public void addComponent(JComponent component) {
    // Controls start in the current lock state.
    component.setEnabled(!lock.isLocked());
    components.add(component);
  }

  public void addReducedModeComponent(JComponent component) {
    // Reduced mode controls start in the current lock state, and only enabled if reduced mode is defined.
    SafetySetup safetySetup = provider.getSafetySetup();
    // A missing setup counts as reduced mode not defined, so the control starts disabled.
    component.setEnabled(!lock.isLocked() && safetySetup != null && safetySetup.isReducedModeDefined());
    reducedModeComponents.add(component);
  }
}
