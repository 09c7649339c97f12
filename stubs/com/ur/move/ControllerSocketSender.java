// Stand-in for the host program's type: switches the controller link from simulation to the real
// robot; here it records that the real robot was selected.
package com.ur.move;

public final class ControllerSocketSender {

    private static volatile boolean realRobot;

    private ControllerSocketSender() {
    }

    public static void setRealRobotBlocking() {
        realRobot = true;
    }
}
