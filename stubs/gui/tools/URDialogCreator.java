// Stand-in for the host program's URDialogCreator: the teach pendant's dialogs. Here: the safety
// mode dialogs, one per safety mode; closing one disposes the window shown for that mode.
package gui.tools;

import com.ur.view.constants.dev.SafetyMode;

import java.awt.Window;
import java.util.EnumMap;
import java.util.Map;

public final class URDialogCreator {

    private static final Map<SafetyMode, Window> SAFETY_MODE_DIALOGS = new EnumMap<SafetyMode, Window>(SafetyMode.class);

    private URDialogCreator() {
    }

    /** Keeps the window shown for a safety mode, so that it can be closed. */
    static void registerSafetyModeDialog(SafetyMode safetyMode, Window dialog) {
        synchronized (SAFETY_MODE_DIALOGS) {
            SAFETY_MODE_DIALOGS.put(safetyMode, dialog);
        }
    }

    public static void closeSafetyModeDialog(SafetyMode safetyMode) {
        Window dialog;
        synchronized (SAFETY_MODE_DIALOGS) {
            dialog = SAFETY_MODE_DIALOGS.remove(safetyMode);
        }
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
