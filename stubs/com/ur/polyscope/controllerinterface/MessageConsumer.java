package com.ur.polyscope.controllerinterface;

import java.io.DataInput;
import java.io.IOException;

/**
 * Stand-in for the host program's MessageConsumer extension point: the controller link hands it the
 * body of each message frame of its type.
 */
public interface MessageConsumer {

    MessageType getMessageType();

    void consume(DataInput stream, int length) throws IOException;

    /**
     * The message types of message frames, by id.
     */
    enum MessageType {
        SAFETY_SETUP_BROADCAST(1),
        SAFETY_COMPLIANCE_TOLERANCES(2);

        private final int id;

        MessageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
