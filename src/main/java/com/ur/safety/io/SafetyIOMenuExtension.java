/*
 * Registers the singleton InstallationMenu entry that shows the safety I/O card;
 * G5SafetyScreenMenuExtension builds the entry from the card class, the shared screens, the tab
 * text and the action name.
 */
package com.ur.safety.io;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the safety I/O screen.
 */
@Singleton
@Extension("InstallationMenu")
public class SafetyIOMenuExtension extends G5SafetyScreenMenuExtension {

  @Inject
  public SafetyIOMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    // The card is G5SafetyIOCardPanel, but the action name is the one defined on SafetyIOPanel.
    super(G5SafetyIOCardPanel.class, screens, 5, safetyResource.safetyTabIO(), SafetyIOPanel.SHOW_SAFETY_IO_ACTION, "gui:installation_safety_safety_io_inputs");
  }
}
