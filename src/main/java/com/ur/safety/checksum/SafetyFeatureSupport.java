package com.ur.safety.checksum;

/**
 * What the robot's safety control board supports, as far as the safety setup is concerned: the
 * newest checksum version it accepts. Boards whose versions are not known yet are UNKNOWN.
 */
public enum SafetyFeatureSupport {
    /**
     * No board versions reported yet; setups default to the newest version the older boards
     * accept, but no three-position switch is offered.
     */
    UNKNOWN(ChecksumVersion.VERSION_3_1) {
        // Its checksum version alone already gives false. The override keeps UNKNOWN without the
        // switch even if its version is raised.
        @Override
        public boolean supportsThreePositionSwitch() {
            return false;
        }
    },
    /**
     * Boards without three-position switch support.
     */
    NO_THREE_POSITION_SWITCH(ChecksumVersion.VERSION_3_1),
    /**
     * Boards with three-position switch support.
     */
    THREE_POSITION_SWITCH(ChecksumVersion.VERSION_3_2);

    private final ChecksumVersion latestChecksum;

    SafetyFeatureSupport(ChecksumVersion latestChecksum) {
        this.latestChecksum = latestChecksum;
    }

    public ChecksumVersion latestChecksum() {
        return latestChecksum;
    }

    /**
     * Follows the checksum version. For example, THREE_POSITION_SWITCH gives true because its
     * version is 3.2.
     */
    public boolean supportsThreePositionSwitch() {
        return supportsThreePositionSwitch(latestChecksum);
    }

    /**
     * Three-position enabling and operational mode inputs exist from checksum version 3.2 on.
     */
    public static boolean supportsThreePositionSwitch(ChecksumVersion version) {
        return version.atLeast(ChecksumVersion.VERSION_3_2);
    }
}
