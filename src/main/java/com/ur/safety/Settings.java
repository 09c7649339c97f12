/*
 * Static accessors over the safety.properties module settings, shared through one static instance.
 */
package com.ur.safety;

import com.ur.lang.persist.WriteableModuleSettings;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;

public class Settings {
    private static final String ENABLE_3PE_TP = "enable3PETP";
    private static final String LATEST_CHECKSUM_VERSION = "latestChecksumVersion";
    private static final String CONTROLLER_CONFIGURATION_AND_SETTINGS_PATH = "controllerConfigAndSettingsPath";
    private static final WriteableModuleSettings settings = new WriteableModuleSettings("safety.properties");

    public static boolean enable3PETP() {
        // A missing key means disabled.
        return settings.properties().getBoolean(ENABLE_3PE_TP, false);
    }

    public static void setEnable3peTp(boolean enable3peTp) {
        settings.properties().setProperty(ENABLE_3PE_TP, Boolean.toString(enable3peTp));
    }

    public static ChecksumVersion getFirstG5ChecksumVersion() {
        // This is a fixed constant and is not read from the properties file.
        return ChecksumVersion.VERSION_5_0;
    }

    public static ChecksumVersion getLatestChecksumVersion() {
        // When no version is stored, VersionComponent.LATEST_VERSION is turned into a string and
        // parsed back, so both paths go through fromString.
        return ChecksumVersion.fromString(settings.properties().getProperty(LATEST_CHECKSUM_VERSION, VersionComponent.LATEST_VERSION.toString()));
    }

    public static String getControllerConfigurationAndSettingsPath() {
        // Returns null when the path is not configured.
        return settings.properties().getProperty(CONTROLLER_CONFIGURATION_AND_SETTINGS_PATH, null);
    }
}
