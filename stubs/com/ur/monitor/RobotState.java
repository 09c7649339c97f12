// Stand-in for the host program's RobotState snapshot; members are filled in with the robot state.
package com.ur.monitor;

public class RobotState {
}
