package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.errorcodes.ReportLevel;

/**
 * Stand-in for the host program's RobotMessageProducer: makes a robot message from a text and sends
 * it to the subscribers.
 */
public class RobotMessageProducer {

    public RobotMessage generateAndNotify(String text) {
        return generateAndNotify(ReportLevel.INFO, text);
    }

    public RobotMessage generateAndNotify(ReportLevel level, String text) {
        RobotMessage message = new RobotMessage();
        message.warningLevel = level;
        message.text = text;
        message.notifyAllSubscribers();
        return message;
    }
}
