package com.ur.log.logentry.robotmessage;

/**
 * Stand-in for the host program's RobotMessageListener: told of each robot message.
 */
public interface RobotMessageListener {

    void handleRobotMessage(RobotMessage robotMessage);
}
