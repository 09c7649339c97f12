package com.ur.view.constants.immi;

/**
 * Stand-in for the host program's injection moulding machine interface types, each with its numeric id.
 */
public enum ImmiType {
    NOT_PRESENT(0),
    E67(1),
    E12(2),
    SPI_AN_146(3),
    SPI_AN_116(4);

    private final int id;

    ImmiType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static ImmiType byId(int id) {
        for (ImmiType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No ImmiType with id " + id);
    }
}
