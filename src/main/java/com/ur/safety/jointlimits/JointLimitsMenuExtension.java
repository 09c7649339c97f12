/*
 * Registers the singleton InstallationMenu entry that shows the joint limits card,
 * G5JointLimitsCardPanel, and defines the action name used to show it.
 */
package com.ur.safety.jointlimits;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the joint limits screen.
 */
@Singleton
@Extension("InstallationMenu")
public class JointLimitsMenuExtension extends G5SafetyScreenMenuExtension {
  /**
   * Built from the class's simple name, so renaming the class changes this action name.
   */
  public static final String SHOW_JOINT_LIMITS_ACTION = "showJointLimitsAction." + JointLimitsMenuExtension.class.getSimpleName();

  @Inject
  public JointLimitsMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    super(G5JointLimitsCardPanel.class, screens, 1, safetyResource.safetyTabJointLimits(), SHOW_JOINT_LIMITS_ACTION, "gui:installation_safety_joint_limits");
  }
}
