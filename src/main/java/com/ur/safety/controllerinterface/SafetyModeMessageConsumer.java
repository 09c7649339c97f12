package com.ur.safety.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads a SAFETY_MODE robot message: the safety mode id (u8), the error code (s32, 0 for none) and
 * the report level id (u8).
 */
public class SafetyModeMessageConsumer implements RobotMessageConsumer {

    @Override
    public void consume(RobotMessage message, DataInput stream, int length) throws IOException {
        // Read in wire order, 1 + 4 + 1 = 6 bytes; length is not checked.
        message.safetyMode = SafetyMode.byId(stream.readUnsignedByte());
        message.errorCode = ErrorCode.byCode(stream.readInt());
        message.warningLevel = ReportLevel.byId(stream.readUnsignedByte());
    }
}
