package com.ur.view.constants.runtime;

/**
 * Stand-in for the host program's faults the teach pendant program reports, each with its numeric id.
 */
public enum PolyscopeFaultType {
    SAFETY_MISMATCH(1);

    private final int id;

    PolyscopeFaultType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static PolyscopeFaultType byId(int id) {
        for (PolyscopeFaultType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No PolyscopeFaultType with id " + id);
    }
}
