package com.ur.polyscope.controllerinterface.synchroneous;

/**
 * Stand-in for the host program's HMCInterface: a request to the controller that waits for its reply.
 */
public interface HMCInterface {

    /** The reply, or null when no controller answered in time. */
    HMCResponse sendHMCMessageAndWait(String message);
}
