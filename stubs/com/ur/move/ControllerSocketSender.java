// Stand-in for the host program's type: switches the controller link from simulation to the real
// robot; here it records that the real robot was selected and tells the controller with the text
// line "set real robot".
package com.ur.move;

import com.ur.polyscope.controllerinterface.ControllerLink;

public final class ControllerSocketSender {

    private static volatile boolean realRobot;

    private ControllerSocketSender() {
    }

    public static void setRealRobotBlocking() {
        realRobot = true;
        ControllerLink link = ControllerLink.active();
        if (link != null) {
            link.sendLine("set real robot");
        }
    }
}
