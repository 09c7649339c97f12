package com.ur.view.constants.comm;

/**
 * Stand-in for the host program's robot message types, each with its numeric id.
 */
public enum RobotMessageType {
    SAFETY_MODE(5),
    SAFETY_VERSION(8);

    private final int id;

    RobotMessageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static RobotMessageType byId(int id) {
        for (RobotMessageType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No RobotMessageType with id " + id);
    }
}
