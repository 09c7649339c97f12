package com.ur.polyscope.controllerinterface;

/**
 * Stand-in for the host program's ControllerInterface: the link to the robot controller
 * ({@link ControllerLink} over loopback TCP).
 */
public interface ControllerInterface {

    boolean isConnected();

    /** True when a controller is connected and has sent its robot state. */
    boolean isControllerAvailable();

    /** Sends a script to the controller as text lines. */
    void runScript(String script);
}
