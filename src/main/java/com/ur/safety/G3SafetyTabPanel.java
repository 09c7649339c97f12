/*
 * Safety tab that places a password panel and a safety controls card together in the shared
 * toolbar while the tab is active. The constructor builds that combined panel once and reuses it.
 * Enter adds it again and shows it; exit removes every toolbar tool panel and locks safety, so
 * leaving the tab relocks the settings.
 */
package com.ur.safety;

import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.security.G3SafetyPasswordPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.security.SafetyPasswordPanel;
import com.ur.swing.SwingUtil;
import com.ur.swing.ToolbarSite;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.Component;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JComponent;

@Singleton
public class G3SafetyTabPanel extends SafetyTabPanel {

  private static final String SAFETY_PANEL = "SafetyPanel";

  private final SafetyLock safetyLock;
  private final ToolbarSite toolbar;
  private final Component passwordPanel;

  @Inject
  public G3SafetyTabPanel(G3SafetyTabPanelCommon panel, ToolbarSite toolbar, SafetyLock lock, SafetySettingsLookupService safetyProvider,
                          PasswordManager passwordManager, HelpIdAssigner helpIdAssigner, ViewContext viewContext) {
    super(panel);
    this.toolbar = toolbar;

    safetyLock = lock;

    SafetyControlsCard dashBoardContribution = new SafetyControlsCard(lock, safetyProvider, panel, helpIdAssigner, viewContext);
    SafetyPasswordPanel safetyPasswordPanel =
        new G3SafetyPasswordPanel(passwordManager, lock, helpIdAssigner, viewContext.getTextResource(SafetyTextResource.class));
    passwordPanel = SwingUtil.makeFlowPanel(new JComponent[]{safetyPasswordPanel, dashBoardContribution});
    // The password and safety controls panel is registered under SAFETY_PANEL and registered again
    // on each enter, since exit clears the tool panels.
    toolbar.addToolPanel(SAFETY_PANEL, passwordPanel);
  }

  @Override
  public void enter(Object o) {
    super.enter(o);
    toolbar.addToolPanel(SAFETY_PANEL, passwordPanel);
    toolbar.showCard(SAFETY_PANEL);
  }

  @Override
  public Object exit() {
    // Tool panels are cleared after super.exit so the combined panel does not stay in the shared
    // toolbar on other tabs, and safety is locked so that a return through enter starts locked.
    Object result = super.exit();
    toolbar.clearToolPanels();
    safetyLock.lockSafety();

    return result;
  }
}
