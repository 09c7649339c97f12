package com.ur.polyscope.robot.configuration;

/**
 * Stand-in for the host program's factory presets of the general safety limits.
 */
public enum FactoryPresetLimits {
    VERY_SAFE, LOW_SPEED, DEFAULT, FULL_SPEED
}
