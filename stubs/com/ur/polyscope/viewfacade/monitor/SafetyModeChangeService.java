package com.ur.polyscope.viewfacade.monitor;

import com.ur.view.constants.dev.SafetyMode;

/**
 * Stand-in for the host program's SafetyModeChangeService: its listener is told (through
 * EventNotificationService) when the safety mode the controller reports changes.
 */
public interface SafetyModeChangeService {

    interface SafetyModeListener {
        void safetyModeChanged(SafetyMode oldValue, SafetyMode newValue);
    }
}
