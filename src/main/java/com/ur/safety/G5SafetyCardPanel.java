/*
 * Card that wraps the injected error-reporting panel and adds a footer with the safety password
 * panel on the left and the apply-settings control on the right. Entering and exiting are
 * forwarded to the panel's active child. Each time the card is left, the safety lock is engaged
 * again.
 */
package com.ur.safety;

import com.ur.safety.security.G5SafetyPasswordPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.CardPanel;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JPanel;

public class G5SafetyCardPanel extends CardPanel {

  private final ErrorablePanel errorablePanel;
  private final SafetyLock safetyLock;

  @Inject
  public G5SafetyCardPanel(SafetyLock safetyLock, SafetySettingsLookupService lookupService,
      ErrorablePanel errorablePanel, G5SafetyPasswordPanel passwordPanel, HelpIdAssigner helpIdAssigner,ViewContext viewContext) {
    this.errorablePanel = errorablePanel;
    this.safetyLock = safetyLock;
    setLayout(new BorderLayout(5, 5));
    setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

    JPanel footer = new JPanel(new BorderLayout());
    footer.add(passwordPanel, BorderLayout.CENTER);
    // The controls card listens to errorablePanel's status, so the apply button is disabled while
    // that panel reports an error.
    footer.add(new SafetyControlsCard(safetyLock, lookupService, errorablePanel,helpIdAssigner,viewContext),
        BorderLayout.EAST);

    add(errorablePanel, BorderLayout.CENTER);
    add(footer, BorderLayout.SOUTH);
  }

  @Override
  public void enter(Object data) {
    // The active child is entered before the superclass handles enter.
    errorablePanel.enterActiveChild(data);
    super.enter(data);
  }

  @Override
  public Object exit() {
    errorablePanel.exitActiveChild();
    // Locks after the active child has exited and before the superclass exit, so settings become
    // read-only again after every visit.
    safetyLock.lockSafety();
    return super.exit();
  }
}
