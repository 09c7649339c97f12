/*
 * Writes controller message payloads into a byte buffer and checks that the safety mode and safety
 * version consumers decode them. Each consumer reads from a stream over the bytes written so far
 * and is given the payload length.
 */
package com.ur.safety.controllerinterface;

import static org.junit.Assert.assertEquals;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.safety.checksum.SafetyFeatureSupport;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.ReportLevel;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RobotMessageConsumersTest {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * A fresh buffer for each test, since JUnit makes a new instance per test.
     */
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * Snapshots the bytes written so far; later writes are not seen by this stream.
     */
    private DataInputStream written() {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void safetyModeMessageFillsTheRobotMessage() throws IOException {
        // 1 byte mode, 4 byte error code and 1 byte level make the 6 bytes passed as the length.
        out.writeByte(SafetyMode.PROTECTIVE_STOP.getId());
        out.writeInt(ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED.getCode());
        out.writeByte(ReportLevel.VIOLATION.getId());
        RobotMessage message = new RobotMessage();
        new SafetyModeMessageConsumer().consume(message, written(), 6);
        assertEquals(SafetyMode.PROTECTIVE_STOP, message.safetyMode);
        assertEquals(ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED, message.errorCode);
        assertEquals(ReportLevel.VIOLATION, message.warningLevel);
    }

    @Test
    public void safetyVersionMessageChangesTheFeatureSupport() throws IOException {
        SafetyControlBoardVersionSite site = new SafetyControlBoardVersionSite();
        // Both processors get identical records of 3 bytes plus a 4-byte build, 2 × 7 = 14 bytes,
        // plus the trailing byte gives the 15 passed.
        for (int processor = 0; processor < 2; processor++) {
            out.write(new byte[] {5, 12, 1});
            out.writeInt(1234);
        }
        out.writeByte(1);
        new SafetyVersionMessageConsumer(site).consume(new RobotMessage(), written(), 15);
        assertEquals(SafetyFeatureSupport.THREE_POSITION_SWITCH, site.getSafetyFeatureSupport());
        // The assertions read 12 as the minor version of B and 1234 as the build of A; the two
        // records are the same, so either processor's fields may be checked.
        assertEquals(12, site.getSafetyBVersion().getMinor());
        assertEquals("1234", site.getSafetyAVersion().getBuild());
    }
}
