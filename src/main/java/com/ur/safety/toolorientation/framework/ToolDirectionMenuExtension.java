/*
 * Registers an "InstallationMenu" extension that opens ToolOrientationCardPanel under the tool
 * direction title, passing its action name and a help key to the base class.
 */
package com.ur.safety.toolorientation.framework;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the tool direction screen.
 */
@Singleton
@Extension("InstallationMenu")
public class ToolDirectionMenuExtension extends G5SafetyScreenMenuExtension {
  /**
   * Evaluates to "showToolDirectionAction.ToolDirectionMenuExtension" and stays tied to the class
   * name if the class is renamed.
   */
  public static final String SHOW_TOOL_DIRECTION_ACTION = "showToolDirectionAction." + ToolDirectionMenuExtension.class.getSimpleName();

  @Inject
  public ToolDirectionMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    super(ToolOrientationCardPanel.class, screens, 4, safetyResource.safetyTabToolDirection(), SHOW_TOOL_DIRECTION_ACTION, "gui:installation_safety_tool_limit_properties");
  }
}
