package com.ur.log.logentry.robotmessage;

/**
 * Stand-in for the host program's SafetyModeCategory: the groups of safety modes.
 */
public enum SafetyModeCategory {
    NORMAL,
    REDUCED,
    PROTECTIVE_STOP,
    RECOVERY,
    SAFEGUARD_STOP,
    THREE_POSITION_ENABLING_STOP,
    EMERGENCY_STOP,
    VIOLATION,
    FAULT,
    VALIDATE_JOINT_ID
}
