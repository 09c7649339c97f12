package com.ur.polyscope.robot.configuration.joint;

import com.ur.monitor.model.JointType;

import java.util.Arrays;

/**
 * Stand-in for the host program's joint configuration of the robot arm: per joint the largest
 * speed (rad/s) and the position range (rad), and whether wrist 3 may turn without limit.
 * Defaults: 180 deg/s for the three large joints, 360 deg/s for the wrists, +-360 deg everywhere.
 */
public class JointConfigurationSettings {

    /** The position limit (rad) used when no default installation gives one. */
    public static final double WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT = 2 * Math.PI;

    /** Default per-joint tolerances the safety system allows: speed (rad/s) and position (rad). */
    public static final double[] JOINT_SPEED_DEFAULT = {0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
    public static final double[] JOINT_POSITION_DEFAULT = {0.05, 0.05, 0.05, 0.05, 0.05, 0.05};

    private final double[] jointMaxSpeed;
    private final double[] jointMinLimit;
    private final double[] jointMaxLimit;
    private final boolean infiniteRevolutionsForWrist3;

    public JointConfigurationSettings() {
        this(new double[]{Math.PI, Math.PI, Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI},
                filled(-WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT),
                filled(WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT),
                false);
    }

    public JointConfigurationSettings(double[] jointMaxSpeed, double[] jointMinLimit, double[] jointMaxLimit, boolean infiniteRevolutionsForWrist3) {
        this.jointMaxSpeed = jointMaxSpeed.clone();
        this.jointMinLimit = jointMinLimit.clone();
        this.jointMaxLimit = jointMaxLimit.clone();
        this.infiniteRevolutionsForWrist3 = infiniteRevolutionsForWrist3;
    }

    private static double[] filled(double value) {
        double[] result = new double[JointType.values().length];
        Arrays.fill(result, value);
        return result;
    }

    /** A new copy on every call. */
    public double[] getJointMaxSpeed() {
        return jointMaxSpeed.clone();
    }

    public double[] getJointMinLimit() {
        return jointMinLimit.clone();
    }

    public double[] getJointMaxLimit() {
        return jointMaxLimit.clone();
    }

    public double getMinimumJointLimit(JointType jointType) {
        return jointMinLimit[jointType.getJointNumber()];
    }

    public double getMaximumJointLimit(JointType jointType) {
        return jointMaxLimit[jointType.getJointNumber()];
    }

    public boolean infiniteRevolutionsForWrist3() {
        return infiniteRevolutionsForWrist3;
    }
}
