/*
 * Lock pre-action that, when the safety lock engages, applies or reverts pending safety settings
 * changes on the controller.
 */
package com.ur.safety.security;

import com.ur.safety.SafetySettingsLookupService;

import javax.inject.Inject;

public class G5SafetyLockPreAction extends SafetyLockPreAction.Template {

  private SafetySettingsLookupService lookupService;

  @Inject
  public G5SafetyLockPreAction(SafetySettingsLookupService lookupService) {
    this.lookupService = lookupService;
  }

  @Override
  public void onLock() {
    // SafetyLock calls this before notifying any lock listener.
    lookupService.getCaretaker().applyOrRevertChangesToController(true);
  }
}
