package com.ur.view.constants.dev;

/**
 * Stand-in for the host program's teach pendant types, each with its numeric id.
 */
public enum TPType {
    NONE(0),
    STANDARD(1),
    THREE_POSITION_ENABLING(2);

    private final int id;

    TPType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static TPType byId(int id) {
        for (TPType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No TPType with id " + id);
    }
}
