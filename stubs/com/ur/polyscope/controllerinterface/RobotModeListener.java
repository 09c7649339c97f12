package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.RobotMode;

/**
 * Stand-in for the host program's RobotModeListener: told when the robot mode changes.
 */
public interface RobotModeListener {

    void modeChanged(RobotMode oldValue, RobotMode newValue);
}
