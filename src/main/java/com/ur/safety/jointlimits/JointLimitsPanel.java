package com.ur.safety.jointlimits;

import com.ur.safety.util.infrastructure.ActivatablePanel;

/**
 * The joint limits screen of either generation. Each joint's name array holds the component names
 * of its fields: index 0 the maximum speed, 1 the minimum position and 2 the maximum position.
 */
public abstract class JointLimitsPanel extends ActivatablePanel {

  public static final String[] BASE_NORMAL_MODE = names("base", "Normal");
  public static final String[] SHOULDER_NORMAL_MODE = names("shoulder", "Normal");
  public static final String[] ELBOW_NORMAL_MODE = names("elbow", "Normal");
  public static final String[] WRIST_1_NORMAL_MODE = names("wrist1", "Normal");
  public static final String[] WRIST_2_NORMAL_MODE = names("wrist2", "Normal");
  public static final String[] WRIST_3_NORMAL_MODE = names("wrist3", "Normal");

  public static final String[] BASE_REDUCED_MODE = names("base", "Reduced");
  public static final String[] SHOULDER_REDUCED_MODE = names("shoulder", "Reduced");
  public static final String[] ELBOW_REDUCED_MODE = names("elbow", "Reduced");
  public static final String[] WRIST_1_REDUCED_MODE = names("wrist1", "Reduced");
  public static final String[] WRIST_2_REDUCED_MODE = names("wrist2", "Reduced");
  public static final String[] WRIST_3_REDUCED_MODE = names("wrist3", "Reduced");

  /**
   * names("base", "Normal") gives "baseMaxSpeedNormalMode.JointLimitsPanel", then the MinPosition
   * and MaxPosition names in the same form. Renaming this class changes every name.
   */
  private static String[] names(String joint, String mode) {
    String suffix = mode + "Mode." + JointLimitsPanel.class.getSimpleName();
    return new String[]{joint + "MaxSpeed" + suffix, joint + "MinPosition" + suffix, joint + "MaxPosition" + suffix};
  }
}
