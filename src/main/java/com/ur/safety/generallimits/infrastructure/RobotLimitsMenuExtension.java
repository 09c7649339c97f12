/*
 * Registers, as an InstallationMenu extension, the entry that opens G5RobotLimitsCardPanel among
 * the G5 safety screens. Its title comes from the text resource, and its action command is
 * SHOW_ROBOT_LIMITS_ACTION.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the robot limits screen.
 */
@Singleton
@Extension("InstallationMenu")
public class RobotLimitsMenuExtension extends G5SafetyScreenMenuExtension {
  /**
   * Suffixed with the class's simple name, like the panel's component names.
   */
  public static final String SHOW_ROBOT_LIMITS_ACTION = "showRobotLimitsAction." + RobotLimitsMenuExtension.class.getSimpleName();

  @Inject
  public RobotLimitsMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    super(G5RobotLimitsCardPanel.class, screens, 0, safetyResource.safetyTabRobotLimits(), SHOW_ROBOT_LIMITS_ACTION, "gui:installation_safety_factory_presets");
  }
}
