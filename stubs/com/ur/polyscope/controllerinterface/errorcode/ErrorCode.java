package com.ur.polyscope.controllerinterface.errorcode;

/**
 * Stand-in for the host program's ErrorCode: controller error codes, each with its numeric code.
 */
public enum ErrorCode {
    ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT(1),
    ROBOT_MOVED_WHILE_UNPOWERED(2);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The error code with this number, or null when there is none. */
    public static ErrorCode byCode(int code) {
        for (ErrorCode each : values()) {
            if (each.code == code) {
                return each;
            }
        }
        return null;
    }
}
