package com.ur.safety;

/**
 * The safety mode a limit applies in. BOTH means normal and reduced mode; TRIGGER marks a plane
 * that switches the robot into reduced mode when crossed.
 */
public enum SafetyLimitMode {
    DISABLED, NORMAL, REDUCED, BOTH, TRIGGER;

    /**
     * The modes a boundary plane can be given.
     */
    public static SafetyLimitMode[] valuesForPlane() {
        // Every mode, TRIGGER included; values() gives a fresh array each call.
        return values();
    }

    /**
     * The modes a tool limit can be given; a tool limit cannot trigger reduced mode.
     */
    public static SafetyLimitMode[] valuesForTool() {
        return new SafetyLimitMode[]{DISABLED, NORMAL, REDUCED, BOTH};
    }

    /**
     * The text a mode combo box lists this mode under (its toString).
     */
    public String getName() {
        // The constant's name, so renaming a constant changes the text shown.
        return name();
    }

    /**
     * True when a limit set to this mode is active in the given mode: BOTH covers normal and
     * reduced, every other mode only itself, and DISABLED nothing.
     */
    public boolean appliesIn(SafetyLimitMode mode) {
        if (this == DISABLED) {
            return false;
        }
        // BOTH.appliesIn(REDUCED) is true, REDUCED.appliesIn(BOTH) is false,
        // TRIGGER.appliesIn(TRIGGER) is true.
        return this == mode || (this == BOTH && (mode == NORMAL || mode == REDUCED));
    }
}
