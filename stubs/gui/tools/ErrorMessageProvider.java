// Stand-in for the host program's ErrorMessageProvider: the host's error messages for
// installations it cannot load.
package gui.tools;

import com.ur.swing.dialog.ErrorMessage;

public class ErrorMessageProvider {

    private static final String JOINT_LIMITS_TITLE = "Incompatible joint limits";

    public ErrorMessage jointPositionLimitsIncompatibleWithRobotType() {
        return new ErrorMessage(JOINT_LIMITS_TITLE,
                "The joint position limits of this installation do not fit this robot type.");
    }

    /** For the named installation, whose copy was kept in the backup file. */
    public ErrorMessage jointPositionLimitsIncompatibleWithRobotType(String installation, String backupFile) {
        return new ErrorMessage(JOINT_LIMITS_TITLE, "The joint position limits of installation \"" + installation
                + "\" do not fit this robot type. A copy was kept as \"" + backupFile + "\".");
    }

    public ErrorMessage checksumFailedWhenLoadingSafetySettings() {
        return new ErrorMessage("Safety checksum failed",
                "The safety settings of this installation do not match their checksum and cannot be loaded.");
    }
}
