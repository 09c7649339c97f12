/*
 * Rejects an installation whose safety joint position limits don't fit the current robot's joint
 * range. On robots that don't allow infinite wrist 3 revolutions, every joint must have position
 * limits enabled. Its normal and reduced min/max limits must also lie within the configured range
 * widened by half a degree. Otherwise validation returns ERROR. The error message names a backup
 * file when the default installation fails before the GUI is initialized.
 */
package com.ur.safety.installation;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.SetInstallationValidator;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotTool;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.dialog.ErrorMessage;

import gui.main.URGUI;
import gui.tools.ErrorMessageProvider;

import javax.inject.Inject;

public class JointPositionRobotCompatibilityValidator implements SetInstallationValidator {

  /**
   * Passed with the name "default" to the error message when the default installation fails before
   * the GUI is up.
   */
  private static final String DEFAULT_INSTALLATION_BACKUP_FILE_NAME = "default.installation.problem";

  //tolerance allowed beyond the robot's joint limits when checking the installation's position limits
  private static final double JOINT_POSITION_LIMIT_CHECK_TOLERANCE = Math.toRadians(1.0 / 2.0); // 1/2 degree;
  private final RobotTool robotTool;
  private final JointConfigurationSettings jointSettings;
  private final ErrorMessageProvider messageProvider;

  @Inject
  JointPositionRobotCompatibilityValidator(RobotConfigurationProvider robot, JointConfigurationSettings jointSettings, ErrorMessageProvider messageProvider) {
    this.robotTool = robot.getRobotTool();
    this.jointSettings = jointSettings;
    this.messageProvider = messageProvider;
  }

  @Override
  public Validity validate(@SuppressWarnings("UnusedDeclaration") Installation toValidate) {
    SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
    // Robots that allow infinite wrist 3 revolutions skip the check and are always VALID; on other
    // robots, any failing joint gives ERROR.
    if (!robotTool.isInfiniteRevolutionsWrist3Allowed() && !hasValidJoints(safetySetup)) {
      return Validity.ERROR;
    }
    return Validity.VALID;
  }

  /**
   * Returns false at the first joint type whose position limits are disabled or out of range, so
   * every JointType value must pass.
   */
  private boolean hasValidJoints(SafetySetup safetySetup) {
    for (JointType jointType : JointType.values()) {
      if (!safetySetup.getComponent(SafetyLimitsComponent.class).getWithPositionLimits(jointType) || !isMinAndMaxJointLimitsValid(safetySetup, jointType)) {
        return false;
      }
    }
    return true;
  }

  private boolean isMinAndMaxJointLimitsValid(SafetySetup safetySetup, JointType jointType) {
    SafetyLimits normalLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
    SafetyLimits reducedLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();

    // The tolerance is 0.5° = π/360 ≈ 0.00873 rad. A robot minimum of -2π becomes about -6.29192,
    // so a limit saved a tenth of a degree past the range still passes.
    double defaultMininumLimit = jointSettings.getMinimumJointLimit(jointType) - JOINT_POSITION_LIMIT_CHECK_TOLERANCE;
    double defaultMaximumLimit = jointSettings.getMaximumJointLimit(jointType) + JOINT_POSITION_LIMIT_CHECK_TOLERANCE;

    // Both normal and reduced limits are compared by total angle. A value exactly on a widened
    // bound is accepted.
    return normalLimits.getMinJointPosition(jointType).getTotalAngle() >= defaultMininumLimit &&
            normalLimits.getMaxJointPosition(jointType).getTotalAngle() <= defaultMaximumLimit &&
            reducedLimits.getMinJointPosition(jointType).getTotalAngle() >= defaultMininumLimit &&
            reducedLimits.getMaxJointPosition(jointType).getTotalAngle() <= defaultMaximumLimit;
  }

  @Override
  public ErrorMessage getErrorMessage(Installation toValidate) {
    // Only before the GUI is initialized, and only for an installation whose file name is
    // "default", is the variant naming the backup file used. Every other case gets the plain
    // message.
    if (!URGUI.isInitialized()) {
      if (EqualsUtil.equals(toValidate.getMetaData(PersistanceMetaData.class).fileName(), "default")) {
        return messageProvider.jointPositionLimitsIncompatibleWithRobotType("default", DEFAULT_INSTALLATION_BACKUP_FILE_NAME);
      }
    }
    return messageProvider.jointPositionLimitsIncompatibleWithRobotType();
  }
}
