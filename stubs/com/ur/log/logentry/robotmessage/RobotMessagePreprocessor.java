package com.ur.log.logentry.robotmessage;

/**
 * Stand-in for the host program's RobotMessagePreprocessor: sees each robot message before the
 * listeners do.
 */
public interface RobotMessagePreprocessor {

    void handleRobotMessage(RobotMessage robotMessage);
}
