package com.ur.polyscope.robot.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host program's table of the checksums the robot's factory preset safety setups
 * have, per checksum version (major.minor). The robot configuration fills it with setPreset; a
 * preset that was never set is the empty string, which no computed checksum equals.
 */
public class RobotChecksum {

    private final Map<String, String> presets = new HashMap<String, String>();

    public void setPreset(FactoryPresetLimits preset, int major, int minor, String checksum) {
        presets.put(key(preset, major, minor), checksum);
    }

    public String getPreset(FactoryPresetLimits preset, int major, int minor) {
        String checksum = presets.get(key(preset, major, minor));
        return checksum == null ? "" : checksum;
    }

    private static String key(FactoryPresetLimits preset, int major, int minor) {
        return preset + " " + major + "." + minor;
    }

    public String getVerySafePreset_1_0() {
        return getPreset(FactoryPresetLimits.VERY_SAFE, 1, 0);
    }

    public String getLowSpeedPreset_1_0() {
        return getPreset(FactoryPresetLimits.LOW_SPEED, 1, 0);
    }

    public String getDefaultPreset_1_0() {
        return getPreset(FactoryPresetLimits.DEFAULT, 1, 0);
    }

    public String getFullSpeedPreset_1_0() {
        return getPreset(FactoryPresetLimits.FULL_SPEED, 1, 0);
    }

    public String getVerySafePreset_3_2() {
        return getPreset(FactoryPresetLimits.VERY_SAFE, 3, 2);
    }

    public String getLowSpeedPreset_3_2() {
        return getPreset(FactoryPresetLimits.LOW_SPEED, 3, 2);
    }

    public String getDefaultPreset_3_2() {
        return getPreset(FactoryPresetLimits.DEFAULT, 3, 2);
    }

    public String getFullSpeedPreset_3_2() {
        return getPreset(FactoryPresetLimits.FULL_SPEED, 3, 2);
    }

    public String getVerySafePreset_5_0() {
        return getPreset(FactoryPresetLimits.VERY_SAFE, 5, 0);
    }

    public String getLowSpeedPreset_5_0() {
        return getPreset(FactoryPresetLimits.LOW_SPEED, 5, 0);
    }

    public String getDefaultPreset_5_0() {
        return getPreset(FactoryPresetLimits.DEFAULT, 5, 0);
    }

    public String getFullSpeedPreset_5_0() {
        return getPreset(FactoryPresetLimits.FULL_SPEED, 5, 0);
    }

    public String getVerySafePreset_5_2() {
        return getPreset(FactoryPresetLimits.VERY_SAFE, 5, 2);
    }

    public String getLowSpeedPreset_5_2() {
        return getPreset(FactoryPresetLimits.LOW_SPEED, 5, 2);
    }

    public String getDefaultPreset_5_2() {
        return getPreset(FactoryPresetLimits.DEFAULT, 5, 2);
    }

    public String getFullSpeedPreset_5_2() {
        return getPreset(FactoryPresetLimits.FULL_SPEED, 5, 2);
    }
}
