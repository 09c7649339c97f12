/*
 * An abstract base for the general limits screen that adds to ActivatablePanel only the names by
 * which its controls are found. Each name is a field key followed by a dot and this class's simple
 * name. Renaming the class therefore changes every name.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.util.infrastructure.ActivatablePanel;

/**
 * The general limits screen of either generation, with the component names its fields are found
 * by.
 */
public abstract class GeneralLimitsPanel extends ActivatablePanel {

    /**
     * These name the two controls that are not limit values.
     */
    public static final String ADVANCED_MODE_TOGGLE = "advancedModeToggle." + GeneralLimitsPanel.class.getSimpleName();
    public static final String LIMITS_MODE_SELECTOR = "limitsModeSelector." + GeneralLimitsPanel.class.getSimpleName();

    /**
     * The limit fields come in pairs, one name for the normal-mode field and one for the
     * reduced-mode field of each limit.
     */
    public static final String FORCE_NORMAL_MODE = "forceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String FORCE_REDUCED_MODE = "forceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String POWER_NORMAL_MODE = "powerNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String POWER_REDUCED_MODE = "powerReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String SPEED_NORMAL_MODE = "speedNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String SPEED_REDUCED_MODE = "speedReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String MOMENTUM_NORMAL_MODE = "momentumNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String MOMENTUM_REDUCED_MODE = "momentumReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_TIME_NORMAL_MODE = "stoppingTimeNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_TIME_REDUCED_MODE = "stoppingTimeReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_DISTANCE_NORMAL_MODE = "stoppingDistanceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_DISTANCE_REDUCED_MODE = "stoppingDistanceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_SPEED_NORMAL_MODE = "elbowSpeedNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_SPEED_REDUCED_MODE = "elbowSpeedReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_FORCE_NORMAL_MODE = "elbowForceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    /**
     * The constant ends in REDUCE_MODE but its string ends in ReducedMode, so code that finds this
     * field has to use the constant and not a name built from the others.
     */
    public static final String ELBOW_FORCE_REDUCE_MODE = "elbowForceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
}
