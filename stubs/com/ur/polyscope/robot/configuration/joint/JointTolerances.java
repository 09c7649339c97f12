package com.ur.polyscope.robot.configuration.joint;

/**
 * Stand-in for the host program's source of the speed tolerance (rad/s) the safety system allows
 * per joint, which the host's jogging keeps clear of.
 */
public interface JointTolerances {

    double[] getJointSpeedTolerances();
}
