package com.ur.view.constants.dev;

/**
 * Stand-in for the host program's operational modes, each with its numeric id.
 */
public enum OperationalMode {
    NONE(0),
    MANUAL(1),
    AUTOMATIC(2);

    private final int id;

    OperationalMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static OperationalMode byId(int id) {
        for (OperationalMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No OperationalMode with id " + id);
    }
}
