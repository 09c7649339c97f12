package com.ur.view.constants.comm;

/**
 * Stand-in for the host program's robot state package types, each with its numeric id.
 */
public enum RobotStatePackageType {
    SAFETY_DATA(11);

    private final int id;

    RobotStatePackageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The constant with this id; IllegalArgumentException when there is none. */
    public static RobotStatePackageType byId(int id) {
        for (RobotStatePackageType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("No RobotStatePackageType with id " + id);
    }
}
