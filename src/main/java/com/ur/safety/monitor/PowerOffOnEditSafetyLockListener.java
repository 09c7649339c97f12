/*
 * Powers the robot off when the safety lock is unlocked for editing, and holds a veto on robot
 * mode change messages while it is unlocked. The constructor registers this listener with the
 * lock. doUnlock notifies every VetoListener to veto, and doLock cancels that veto, both keyed by
 * this class.
 */
package com.ur.safety.monitor;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.safety.security.SafetyLock;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import javax.inject.Inject;

public class PowerOffOnEditSafetyLockListener implements SafetyLock.SafetyLockListener {

    private ControllerInterface controllerInterface;

    @Inject
    private PowerOffOnEditSafetyLockListener( SafetyLock safetyLock, ControllerInterface controllerInterface ) {
        this.controllerInterface = controllerInterface;
        safetyLock.addSafetyLockListener(this);
    }

    @Override
    public void doUnlock() {
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify( VetoListener listener ) {
                // The veto is issued before the power off script runs, so it is already active
                // when the script is sent.
                listener.veto(PowerOffOnEditSafetyLockListener.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
            }
        });
        RobotState robotState = RobotState.getLatestRobotState();
        // The script is sent only when the latest robot mode is none of the five listed. For
        // example, a robot in POWER_OFF or BOOTING receives nothing.
        switch (robotState.robotMode) {
            case NO_CONTROLLER:
            case DISCONNECTED:
            case CONFIRM_SAFETY:
            case BOOTING:
            case POWER_OFF:
                break;
            default:
                controllerInterface.runScript("power off");
                break;
        }
    }

    @Override
    public void doLock() {
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify( VetoListener listener ) {
                listener.cancelVeto(PowerOffOnEditSafetyLockListener.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
            }
        });
    }
}
