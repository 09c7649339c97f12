// Stand-in for the host program's type: a move needs the robot arm powered on; when it is not,
// the user is told so.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

import javax.swing.JOptionPane;

public class PoweredOnRobotRequirement {

    /** True when the robot is powered on; otherwise shows why not and returns false. */
    public boolean checkAndNotify() {
        RobotMode mode = RobotState.getLatestRobotState().robotMode;
        boolean poweredOn = mode == RobotMode.IDLE || mode == RobotMode.RUNNING || mode == RobotMode.BACKDRIVE;
        if (!poweredOn) {
            JOptionPane.showMessageDialog(null, "The robot must be powered on to move.");
        }
        return poweredOn;
    }
}
