/*
 * Registers the singleton InstallationMenu entry that shows the hardware card, built by
 * G5SafetyScreenMenuExtension from the arguments below.
 */
package com.ur.safety.misc;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the hardware screen.
 */
@Singleton
@Extension("InstallationMenu")
public class HardwareMenuExtension extends G5SafetyScreenMenuExtension {

  @Inject
  public HardwareMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    // The card is G5MiscSetupCardPanel, while the action name is defined on G5MiscSetupPanel.
    super(G5MiscSetupCardPanel.class, screens, 6, safetyResource.safetyTabHardware(), G5MiscSetupPanel.SHOW_HARDWARE_SCREEN_ACTION, "gui:immi_hardware");
  }
}
