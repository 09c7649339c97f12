// Stand-in for the host program's TextResource: the host's own UI texts, in English. get(key)
// translates a host text key (an unknown key is returned as it is).
package com.ur.i18n;

import java.util.HashMap;
import java.util.Map;

public class TextResource {

    private static final Map<String, String> KEYED = new HashMap<String, String>();

    static {
        KEYED.put("SAFETY_TAB_GENERAL_LIMITS", "General Limits");
        KEYED.put("SAFETY_TAB_JOINT_LIMITS", "Joint Limits");
        KEYED.put("SAFETY_TAB_BOUNDARIES", "Boundaries");
        KEYED.put("SAFETY_TAB_IO_SETUP", "Safety I/O");
        KEYED.put("SAFETY_TAB_MISC_SETUP", "Misc Setup");
        KEYED.put("INSTALLATION_SAFETY_TITLE_PLAIN", "Safety Configuration");
    }

    public String get(String key) {
        String text = KEYED.get(key);
        return text != null ? text : key;
    }

    public String Safety() {
        return "Safety";
    }

    public String Robot() {
        return "Robot";
    }

    public String Delete() {
        return "Delete";
    }

    public String Home() {
        return "Home";
    }

    public String ChecksumChangedForInstallationTitle() {
        return "Safety checksum changed";
    }

    public String ChecksumChangedForInstallationText() {
        return "The safety checksum of this installation has changed since it was saved. Check the safety settings before running programs.";
    }

    public String RobotDoesNotSupport3PositionSwitchTitle() {
        return "Three-position enabling not supported";
    }

    public String RobotDoesNotSupport3PositionSwitchText() {
        return "This robot does not support a three-position enabling device. The related safety I/O settings are not used.";
    }

    public String confirmApplySafetySettingsOrCancelTitle() {
        return "Apply safety settings?";
    }

    public String confirmApplySafetySettingsOrCancelExplanation() {
        return "The safety settings have been changed but not applied. Apply them now, or cancel and keep editing.";
    }

    public String confirmApplySafetySettingsOrCancelAction() {
        return "Apply";
    }

    public String confirmApplySafetySettingsOrCancelCancel() {
        return "Cancel";
    }

    public String confirmApplySafetySettingsOrRevertTitle() {
        return "Apply safety settings?";
    }

    public String confirmApplySafetySettingsOrRevertExplanation() {
        return "The safety settings have been changed but not applied. Apply them now, or revert to the settings on the robot.";
    }

    public String confirmApplySafetySettingsOrRevertAction() {
        return "Apply";
    }

    public String confirmApplySafetySettingsOrRevertCancel() {
        return "Revert";
    }

    public String editPosition() {
        return "Edit Position";
    }

    public String moveRobotHere() {
        return "Move Robot Here";
    }

    public String safeHome() {
        return "Safe Home";
    }

    public String setPosition() {
        return "Set Position";
    }

    public String zeroPosition() {
        return "Zero Position";
    }

    public String safetyChecksumChangeMessage() {
        return "Safety checksum changed:";
    }

    public String emergencyStop() {
        return "Emergency Stop";
    }

    public String reducedMode() {
        return "Reduced Mode";
    }

    public String notReducedMode() {
        return "Not Reduced Mode";
    }

    public String safeGuardReset() {
        return "Safeguard Reset";
    }

    public String threePositionEnablingInput() {
        return "3-Position Enabling";
    }

    public String operationalModeInput() {
        return "Operational Mode";
    }

    public String automaticModeSafeguardStopInput() {
        return "Automatic Mode Safeguard Stop";
    }

    public String automaticModeSafeguardStopResetInput() {
        return "Automatic Mode Safeguard Reset";
    }

    public String robotMoving() {
        return "Robot Moving";
    }

    public String robotNotStopping() {
        return "Robot Not Stopping";
    }

    public String systemEmergencyStop() {
        return "System Emergency Stop";
    }

    public String installationTabSafety() {
        return "Safety";
    }
}
