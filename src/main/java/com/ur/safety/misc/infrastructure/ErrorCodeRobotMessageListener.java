package com.ur.safety.misc.infrastructure;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.view.constants.comm.RobotMessageType;

import javax.inject.Inject;

/**
 * Hands each robot message that carries an error code to the generation's facade. Safety mode
 * messages are left to InformOnSafetyMessageSent, which handles their error codes itself.
 */
public class ErrorCodeRobotMessageListener implements RobotMessageListener {

    private final ErrorCodeMessageListenerFacade facade;

    @Inject
    public ErrorCodeRobotMessageListener(ErrorCodeMessageListenerFacade facade) {
        this.facade = facade;
    }

    @Override
    public void handleRobotMessage(RobotMessage robotMessage) {
        // Messages without an error code are dropped, and SAFETY_MODE ones are skipped even with
        // one.
        if (robotMessage.errorCode != null && robotMessage.type != RobotMessageType.SAFETY_MODE) {
            facade.informUserOfErrorCode(robotMessage);
        }
    }

    public interface ErrorCodeMessageListenerFacade {
        /**
         * Called on the thread that delivered the message; both implementations move their UI work
         * off it themselves.
         */
        void informUserOfErrorCode(RobotMessage robotMessage);
    }
}
