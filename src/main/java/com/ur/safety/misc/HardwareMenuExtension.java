package com.ur.safety.misc;

import com.ur.safety.ErrorablePanel;
import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the hardware screen.
 */
@Singleton
@Extension("InstallationMenu")
public class HardwareMenuExtension extends G5SafetyScreenMenuExtension {

  @Inject
  public HardwareMenuExtension(SafetyTextResource safetyResource, ErrorablePanel errorablePanel, Provider<G5MiscSetupCardPanel> card) {
    super(G5MiscSetupCardPanel.class, card, errorablePanel, 6, safetyResource.safetyTabHardware(), G5MiscSetupPanel.SHOW_HARDWARE_SCREEN_ACTION, "gui:immi_hardware");
  }
}
