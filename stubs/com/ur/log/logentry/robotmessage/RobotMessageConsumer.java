package com.ur.log.logentry.robotmessage;

import java.io.DataInput;
import java.io.IOException;

/**
 * Stand-in for the host program's RobotMessageConsumer, a keyed extension point (key: the
 * RobotMessageType). The controller link hands it the body of a robot message frame of its type;
 * it reads the body into the message, which is then sent to the subscribers.
 */
public interface RobotMessageConsumer {

    void consume(RobotMessage message, DataInput stream, int length) throws IOException;
}
