package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.SafetyMode;

/**
 * Stand-in for the host program's SafetyModes: the category of each safety mode.
 */
public final class SafetyModes {

    private SafetyModes() {
    }

    public static SafetyModeCategory getSafetyModeCategory(SafetyMode safetyMode) {
        switch (safetyMode) {
            case NORMAL:
                return SafetyModeCategory.NORMAL;
            case REDUCED:
                return SafetyModeCategory.REDUCED;
            case PROTECTIVE_STOP:
                return SafetyModeCategory.PROTECTIVE_STOP;
            case RECOVERY:
                return SafetyModeCategory.RECOVERY;
            case SAFEGUARD_STOP:
            case AUTOMATIC_MODE_SAFEGUARD_STOP:
                return SafetyModeCategory.SAFEGUARD_STOP;
            case SYSTEM_THREE_POSITION_ENABLING_STOP:
            case TP_THREE_POSITION_ENABLING_STOP:
                return SafetyModeCategory.THREE_POSITION_ENABLING_STOP;
            case SYSTEM_EMERGENCY_STOP:
            case ROBOT_EMERGENCY_STOP:
                return SafetyModeCategory.EMERGENCY_STOP;
            case VIOLATION:
                return SafetyModeCategory.VIOLATION;
            case FAULT:
                return SafetyModeCategory.FAULT;
            default:
                throw new IllegalArgumentException("No category for safety mode " + safetyMode);
        }
    }

    public static boolean isSafeguardStop(SafetyMode safetyMode) {
        return getSafetyModeCategory(safetyMode) == SafetyModeCategory.SAFEGUARD_STOP;
    }
}
