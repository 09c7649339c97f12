package com.ur.safety.controllerinterface;

/**
 * Asks the controller for the safety setup it runs and hands it to the caretaker.
 */
public interface SafetyRequestFromController {

    /**
     * @return true when a setup was received and parsed
     */
    boolean requestSafetySetup();
}
