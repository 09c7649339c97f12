package com.ur.safety.jointlimits;

import com.ur.safety.ErrorablePanel;
import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the joint limits screen.
 */
@Singleton
@Extension("InstallationMenu")
public class JointLimitsMenuExtension extends G5SafetyScreenMenuExtension {
  public static final String SHOW_JOINT_LIMITS_ACTION = "showJointLimitsAction." + JointLimitsMenuExtension.class.getSimpleName();

  @Inject
  public JointLimitsMenuExtension(SafetyTextResource safetyResource, ErrorablePanel errorablePanel, Provider<G5JointLimitsCardPanel> card) {
    super(G5JointLimitsCardPanel.class, card, errorablePanel, 1, safetyResource.safetyTabJointLimits(), SHOW_JOINT_LIMITS_ACTION, "gui:installation_safety_joint_limits");
  }
}
