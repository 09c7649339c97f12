package com.ur.monitor;

/**
 * Stand-in for the host program's RobotStateListener: told of each robot state received.
 */
public interface RobotStateListener {

    void updateRobotState(RobotState robotState);
}
