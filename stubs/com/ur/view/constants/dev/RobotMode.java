package com.ur.view.constants.dev;

/**
 * Stand-in for the host program's robot modes the controller reports (ordered by id), each with its numeric id.
 */
public enum RobotMode {
    NO_CONTROLLER(-1),
    DISCONNECTED(0),
    CONFIRM_SAFETY(1),
    BOOTING(2),
    POWER_OFF(3),
    POWER_ON(4),
    IDLE(5),
    BACKDRIVE(6),
    RUNNING(7);

    private final int id;

    RobotMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static RobotMode byId(int id) {
        for (RobotMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No RobotMode with id " + id);
    }
}
