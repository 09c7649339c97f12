// Stand-in for the host program's RobotState snapshot; members are filled in with the robot state.
// getLatestRobotState() is the last snapshot the controller link stored with setLatestRobotState.
package com.ur.monitor;

public class RobotState {

    private static volatile RobotState latest = new RobotState();

    /** Whether the controller reported the robot in reduced mode. */
    public boolean reducedModeActive;

    public static RobotState getLatestRobotState() {
        return latest;
    }

    public static void setLatestRobotState(RobotState state) {
        latest = state;
    }
}
