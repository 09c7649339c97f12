package com.ur.safety.security;

/**
 * Runs inside SafetyLock after the lock flag changes and before the lock listeners are told, so a
 * generation can settle pending safety changes on lock or unlock.
 */
public interface SafetyLockPreAction {

  /**
   * Runs before the lock listeners are told, so what it settles is done when they react.
   */
  void onLock();

  void onUnlock();

  /**
   * Does nothing on either change; the G3 binding uses it as is, G5 overrides onLock.
   */
  class Template implements SafetyLockPreAction {

    @Override
    public void onLock() {
    }

    @Override
    public void onUnlock() {
    }
  }
}
