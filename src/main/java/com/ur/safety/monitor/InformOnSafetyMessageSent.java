/*
 * Routes each safety mode message to one of two facade calls. Protective stops get
 * informUserOfProtectiveStop, and error-like categories get informUserOfErrorState. Normal,
 * reduced, three-position enabling and safeguard stop states are passed over, as are messages of
 * any type other than SAFETY_MODE.
 */
package com.ur.safety.monitor;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.view.Settings;
import com.ur.view.constants.comm.RobotMessageType;

import javax.inject.Inject;

/**
 * Informs the user of protective stops and error states reported in safety mode robot messages.
 */
public class InformOnSafetyMessageSent implements RobotMessageListener {

    private final SafetyStopMessageListenerFacade userRequestSafetyMode;

    @Inject
    public InformOnSafetyMessageSent( SafetyStopMessageListenerFacade userRequest ) {
        userRequestSafetyMode = userRequest;
    }


    public void handleRobotMessage( RobotMessage robotMessage ) {
        if (robotMessage.type == RobotMessageType.SAFETY_MODE) {
            SafetyModeCategory safetyModeCategory = SafetyModes.getSafetyModeCategory(robotMessage.safetyMode);
            switch (safetyModeCategory) {
                case NORMAL:
                case REDUCED:
                case THREE_POSITION_ENABLING_STOP:
                case SAFEGUARD_STOP:
                    break; // No need to inform user of these states.
                case PROTECTIVE_STOP:
                    userRequestSafetyMode.informUserOfProtectiveStop(robotMessage);
                    break;
                // Joint id validation and recovery share the error-state path with emergency stop,
                // violation and fault.
                case VALIDATE_JOINT_ID:
                case EMERGENCY_STOP:
                case VIOLATION:
                case FAULT:
                case RECOVERY:
                    userRequestSafetyMode.informUserOfErrorState(robotMessage);
                    break;
                default:
                    // A category missing from the switch aborts with an exception only in
                    // development mode; otherwise the message is ignored.
                    if (Settings.isRunningInDevelopmentMode()) {
                        throw new IllegalStateException("Unexpected safety mode given " + robotMessage.safetyMode.name());
                    }
                    break;
            }
        }
    }

    /**
     * The two callbacks split the handled categories: one serves protective stops, the other every
     * error category listed in the switch.
     */
    public interface SafetyStopMessageListenerFacade {
        void informUserOfProtectiveStop(RobotMessage robotMessage);
        void informUserOfErrorState(RobotMessage robotMessage);
    }
}
