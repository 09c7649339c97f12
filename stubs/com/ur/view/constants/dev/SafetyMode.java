package com.ur.view.constants.dev;

/**
 * Stand-in for the host program's safety modes the controller reports, each with its numeric id.
 */
public enum SafetyMode {
    NORMAL(1),
    REDUCED(2),
    PROTECTIVE_STOP(3),
    RECOVERY(4),
    SAFEGUARD_STOP(5),
    SYSTEM_EMERGENCY_STOP(6),
    ROBOT_EMERGENCY_STOP(7),
    VIOLATION(8),
    FAULT(9),
    AUTOMATIC_MODE_SAFEGUARD_STOP(10),
    SYSTEM_THREE_POSITION_ENABLING_STOP(11),
    TP_THREE_POSITION_ENABLING_STOP(12);

    private final int id;

    SafetyMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static SafetyMode byId(int id) {
        for (SafetyMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No SafetyMode with id " + id);
    }
}
