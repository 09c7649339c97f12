/*
 * A dashboard command "unlock protective stop" that releases a protective stop only once five
 * seconds have passed since the last one. The constructor registers the object as a safety mode
 * listener; each change into PROTECTIVE_STOP records the current time, and execute compares the
 * time now against it.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerSocketSender;

import gui.tools.URDialogCreator;

public class UnlockSafetyAction extends DashBoardAction.Base implements SafetyModeChangeService.SafetyModeListener {

    private static final int WAITING_TIME_SECONDS = 5;
    /**
     * -1 means no protective stop has been seen yet; then any current time passes the check,
     * because the bound is only -1 + 5000 ms.
     */
    private long lastProtectiveStop = -1;

    public UnlockSafetyAction() {
        super("unlock protective stop");
        EventNotificationService.register(this, SafetyModeChangeService.SafetyModeListener.class, this);
    }

    @Override
    public String execute(String input) {
        if (allowedToUnlock()) {
            return unlock();
        } else {
            return unlockDenied();
        }
    }

    protected String unlock() {
        // The protective stop dialog is closed before the unlock is sent to the controller.
        URDialogCreator.closeSafetyModeDialog(SafetyMode.PROTECTIVE_STOP);
        ControllerSocketSender.sendUnlockProtectiveStop();
        return "Protective stop releasing";
    }

    protected String unlockDenied() {
        return "Cannot unlock protective stop until " + WAITING_TIME_SECONDS + "s after occurrence. Always inspect cause of protective stop before unlocking";
    }

    private boolean allowedToUnlock() {
        return allowedToUnlock(System.currentTimeMillis(), this.lastProtectiveStop);
    }

    /**
     * Takes both times as parameters so the rule can be checked without the clock.
     */
    protected boolean allowedToUnlock(long now, long timeOfProtectiveStop) {
        // Strictly greater: after a stop at 10000 ms, a call at 15000 ms is denied and one at
        // 15001 ms is allowed.
        return now > timeOfProtectiveStop + WAITING_TIME_SECONDS * 1000;
    }

    @Override
    public void safetyModeChanged(SafetyMode oldValue, SafetyMode newValue) {
        if (SafetyMode.PROTECTIVE_STOP == newValue) {
            this.lastProtectiveStop = System.currentTimeMillis();
        }
    }
}
