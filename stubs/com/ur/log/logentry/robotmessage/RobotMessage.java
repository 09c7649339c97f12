package com.ur.log.logentry.robotmessage;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.ReportLevel;

/**
 * Stand-in for the host program's RobotMessage: one message from the controller or the program.
 * {@link #notifyAllSubscribers} hands it to every {@link RobotMessagePreprocessor}, then every
 * {@link RobotMessageListener}, registered with EventNotificationService. A message starts with the
 * safety mode the robot is in.
 */
public class RobotMessage {

    public RobotMessageType type;
    public SafetyMode safetyMode = RobotState.getLatestRobotState().masterSafetyState;
    public ErrorCode errorCode;
    public ReportLevel warningLevel = ReportLevel.INFO;
    public String text = "";

    public void notifyAllSubscribers() {
        final RobotMessage message = this;
        EventNotificationService.notify(RobotMessagePreprocessor.class, new NotificationStrategy<RobotMessagePreprocessor>() {
            @Override
            public void notify(RobotMessagePreprocessor preprocessor) {
                preprocessor.handleRobotMessage(message);
            }
        });
        EventNotificationService.notify(RobotMessageListener.class, new NotificationStrategy<RobotMessageListener>() {
            @Override
            public void notify(RobotMessageListener listener) {
                listener.handleRobotMessage(message);
            }
        });
    }

    @Override
    public String toString() {
        return "RobotMessage[" + type + ", " + warningLevel + ", " + safetyMode + ", " + errorCode + ", " + text + "]";
    }
}
