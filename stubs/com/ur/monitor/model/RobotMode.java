package com.ur.monitor.model;

import com.ur.monitor.StreamedModel;

/**
 * Stand-in for the host program's RobotMode model: the robot mode the controller reports.
 */
public final class RobotMode implements StreamedModel {

    private final com.ur.view.constants.dev.RobotMode robotMode;

    public RobotMode(com.ur.view.constants.dev.RobotMode robotMode) {
        this.robotMode = robotMode;
    }

    public com.ur.view.constants.dev.RobotMode getRobotMode() {
        return robotMode;
    }
}
