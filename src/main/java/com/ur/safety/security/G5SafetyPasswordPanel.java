/*
 * Singleton safety password panel that differs from the G3 panel only in the message shown when no
 * safety password is defined.
 */
package com.ur.safety.security;

import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.help.HelpIdAssigner;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G5SafetyPasswordPanel extends SafetyPasswordPanel {
  @Inject
  public G5SafetyPasswordPanel(PasswordManager passwordManager, SafetyLock lock, HelpIdAssigner helpIdAssigner,
      SafetyTextResource textResource) {
    super(passwordManager, lock, helpIdAssigner, textResource);
  }

  @Override
  protected String getPasswordNotDefinedMessage() {
    // G5-specific key for the same missing-password case.
    return textResource.safetyPasswordMustBeSetG5();
  }
}
