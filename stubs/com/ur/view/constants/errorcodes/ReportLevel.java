package com.ur.view.constants.errorcodes;

/**
 * Stand-in for the host program's report levels of robot messages, each with its numeric id.
 */
public enum ReportLevel {
    DEBUG(0),
    INFO(1),
    WARNING(2),
    VIOLATION(3),
    FAULT(4);

    private final int id;

    ReportLevel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static ReportLevel byId(int id) {
        for (ReportLevel each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No ReportLevel with id " + id);
    }
}
