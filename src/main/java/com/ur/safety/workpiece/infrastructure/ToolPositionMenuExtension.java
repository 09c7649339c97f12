/*
 * Registers, as an installation menu extension, the Safety entry that opens the tool position card
 * panel, titled with the tab text from the safety text resource.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the tool position screen.
 */
@Singleton
@Extension("InstallationMenu")
public class ToolPositionMenuExtension extends G5SafetyScreenMenuExtension {
  /**
   * The key ends in the class's simple name, giving
   * "showToolPositionAction.ToolPositionMenuExtension".
   */
  public static final String SHOW_TOOL_POSITION_ACTION = "showToolPositionAction." + ToolPositionMenuExtension.class.getSimpleName();

  @Inject
  public ToolPositionMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    super(WorkpieceCardPanel.class, screens, 3, safetyResource.safetyTabToolPosition(), SHOW_TOOL_POSITION_ACTION, "gui:installation_safety_tool_position");
  }
}
