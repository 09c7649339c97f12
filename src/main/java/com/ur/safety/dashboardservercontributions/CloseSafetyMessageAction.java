package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.view.constants.dev.SafetyMode;

import gui.tools.URDialogCreator;

/**
 * Dashboard command that closes the safety mode popups shown on the teach pendant.
 */
public class CloseSafetyMessageAction extends DashBoardAction.Base {

    public CloseSafetyMessageAction() {
        super("close safety popup");
    }

    @Override
    public String execute(String input) {
        // The command names no mode, so the dialog of every mode is closed. The reply is the same
        // whether any were open.
        for (SafetyMode each : SafetyMode.values()) {
            URDialogCreator.closeSafetyModeDialog(each);
        }
        return "closing safety popup";
    }
}
