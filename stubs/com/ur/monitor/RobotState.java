// Stand-in for the host program's RobotState: the latest snapshot of the robot the controller
// reported, as public fields; the controller link replaces it as state arrives.
package com.ur.monitor;

import com.ur.monitor.model.Pose6d;
import com.ur.view.constants.dev.SafetyMode;

public class RobotState {

    private static volatile RobotState latest = new RobotState();

    /** TCP pose in base coordinates. */
    public Pose6d tool = new Pose6d();
    public Pose6d tcpOffset = new Pose6d();
    public boolean hasReceivedPositionData;
    public boolean reducedModeActive;
    public SafetyMode masterSafetyState = SafetyMode.NORMAL;

    public static RobotState getLatestRobotState() {
        return latest;
    }

    public static void setLatestRobotState(RobotState state) {
        latest = state;
    }
}
