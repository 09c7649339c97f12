package com.ur.safety.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.version.Version;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Reads a SAFETY_VERSION robot message: the software versions of safety processors A and B (each
 * major, minor and bugfix as u8, build as s32) and whether the board supports a three-position
 * enabling switch (u8, non-zero is true), and sets them on the version site.
 */
public class SafetyVersionMessageConsumer implements RobotMessageConsumer {

    private final SafetyControlBoardVersionSite versionSite;

    @Inject
    SafetyVersionMessageConsumer(SafetyControlBoardVersionSite versionSite) {
        this.versionSite = versionSite;
    }

    @Override
    public void consume(RobotMessage message, DataInput stream, int length) throws IOException {
        // A is read before B, in wire order; each version takes 3 + 4 = 7 bytes, so 15 bytes with
        // the flag.
        Version safetyAVersion = readVersion("URSafetyA", stream);
        Version safetyBVersion = readVersion("URSafetyB", stream);
        versionSite.setSafetyControlBoardVersions(safetyAVersion, safetyBVersion, stream.readUnsignedByte() > 0);
    }

    private static Version readVersion(String name, DataInput stream) throws IOException {
        int major = stream.readUnsignedByte();
        int minor = stream.readUnsignedByte();
        int bugfix = stream.readUnsignedByte();
        // The signed build number is kept as decimal text; for example, -1 becomes "-1".
        return new Version(name, major, minor, bugfix, String.valueOf(stream.readInt()));
    }
}
