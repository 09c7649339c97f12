// Stand-in for the host program's RobotState snapshot: the latest robot state the controller link
// received (robot and safety mode, actual joint positions, tool pose and TCP offset, program and
// reduced-mode flags).
package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public class RobotState {

    private static volatile RobotState latest = new RobotState();

    public RobotMode robotMode = RobotMode.NO_CONTROLLER;
    public SafetyMode masterSafetyState = SafetyMode.NORMAL;
    public JointPositionVector jointPositions = new JointPositionVector(0, 0, 0, 0, 0, 0);
    public Pose6d tool = new Pose6d();
    public Pose6d tcpOffset = new Pose6d();
    public boolean hasReceivedPositionData;
    public boolean programRunning;
    public boolean reducedModeActive;

    public static RobotState getLatestRobotState() {
        return latest;
    }

    public static void setLatestRobotState(RobotState robotState) {
        latest = robotState;
    }

    /** A copy to edit into the next state. */
    public RobotState copy() {
        RobotState copy = new RobotState();
        copy.robotMode = robotMode;
        copy.masterSafetyState = masterSafetyState;
        copy.jointPositions = jointPositions;
        copy.tool = tool;
        copy.tcpOffset = tcpOffset;
        copy.hasReceivedPositionData = hasReceivedPositionData;
        copy.programRunning = programRunning;
        copy.reducedModeActive = reducedModeActive;
        return copy;
    }
}
