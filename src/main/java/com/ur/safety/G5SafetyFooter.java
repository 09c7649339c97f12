package com.ur.safety;

import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.safety.security.G5SafetyPasswordPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The password field and the Apply button under a safety screen that has a card of its own (Safe
 * Home, Three-Position Enabling), as G5SafetyCardPanel has them under the other safety screens.
 * Apply follows the status of the screen above it.
 */
public class G5SafetyFooter extends JPanel {

  public G5SafetyFooter(Errorable screen, PasswordManager passwordManager, SafetyLock lock,
      SafetySettingsLookupService lookupService, HelpIdAssigner helpIdAssigner, SafetyTextResource textResource,
      ViewContext viewContext) {
    super(new BorderLayout());
    // BorderLayout gives the centre the spare width, so the password field grows while the
    // controls card keeps its preferred width.
    add(new G5SafetyPasswordPanel(passwordManager, lock, helpIdAssigner, textResource), BorderLayout.CENTER);
    // Takes the screen above, so Apply follows that screen's status and not the safety card's.
    add(new SafetyControlsCard(lock, lookupService, screen, helpIdAssigner, viewContext), BorderLayout.EAST);
  }
}
