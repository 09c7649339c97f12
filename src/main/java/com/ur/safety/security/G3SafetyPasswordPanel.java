/*
 * Singleton safety password panel whose only specialization is the error text shown when Unlock is
 * pressed before any safety password exists.
 */
package com.ur.safety.security;

import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.help.HelpIdAssigner;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G3SafetyPasswordPanel extends SafetyPasswordPanel {
  @Inject
  public G3SafetyPasswordPanel(PasswordManager passwordManager, SafetyLock lock, HelpIdAssigner helpIdAssigner,
      SafetyTextResource textResource) {
    super(passwordManager, lock, helpIdAssigner, textResource);
  }

  @Override
  protected String getPasswordNotDefinedMessage() {
    // Generic key; the G5 panel differs only in its key.
    return textResource.safetyPasswordMustBeSet();
  }
}
