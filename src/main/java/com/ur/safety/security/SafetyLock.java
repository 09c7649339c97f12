/*
 * Holds the safety lock state, starting locked, and broadcasts transitions. Each lock or unlock
 * sets the flag first, then runs the injected pre-action, then calls every registered listener in
 * registration order.
 */
package com.ur.safety.security;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyLock {


  private SafetyLockPreAction safetyLockPreAction;

  public interface SafetyLockListener extends EventListener {

    void doUnlock();

    void doLock();
  }

  private final List<SafetyLockListener> listeners = new ArrayList<>();

  /**
   * Starts true, so the first transition a user can make is an unlock.
   */
  private boolean isLocked = true;

  @Inject
  public SafetyLock(SafetyLockPreAction safetyLockPreAction) {
    this.safetyLockPreAction = safetyLockPreAction;
  }

  public void lockSafety() {
    isLocked = true;
    safetyLockPreAction.onLock();
    // No change check: locking while already locked still notifies everyone.
    for (SafetyLockListener each : listeners) {
      each.doLock();
    }
  }

  public void unlockSafety() {
    isLocked = false;
    safetyLockPreAction.onUnlock();
    for (SafetyLockListener each : listeners) {
      each.doUnlock();
    }
  }

  public void addSafetyLockListener(SafetyLockListener listener) {
    // Duplicates are ignored, so each listener is called once per transition.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeSafetyLockListener(SafetyLockListener listener) {
    listeners.remove(listener);
  }

  public boolean isLocked() {
    return isLocked;
  }
}
