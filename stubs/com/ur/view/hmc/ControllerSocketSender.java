package com.ur.view.hmc;

import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.util.logging.Log;
import com.ur.view.constants.runtime.PolyscopeFaultType;

/**
 * Stand-in for the host program's ControllerSocketSender: sends fixed commands to the controller as
 * text lines over the controller link ("unlock protective stop", "confirm safety setup",
 * "polyscope fault NAME").
 */
public final class ControllerSocketSender {

    private ControllerSocketSender() {
    }

    public static void sendUnlockProtectiveStop() {
        send("unlock protective stop");
    }

    public static void sendConfirmtionOfSafetySetup() {
        send("confirm safety setup");
    }

    public static void sendPolyScopeFault(PolyscopeFaultType fault) {
        send("polyscope fault " + fault.name());
    }

    static void send(String line) {
        ControllerLink link = ControllerLink.active();
        if (link == null) {
            Log.warning("No controller link, dropped: " + line);
        } else {
            link.sendLine(line);
        }
    }
}
