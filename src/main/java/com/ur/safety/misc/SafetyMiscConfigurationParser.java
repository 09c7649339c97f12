/*
 * Reads the misc safety configuration from a binary stream as two bytes: the teach pendant id,
 * then the interface id. Each byte is mapped to its enum through byId. getResult() returns null
 * until parse() has run, and each parse() replaces the previous result.
 */
package com.ur.safety.misc;

import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import java.io.DataInput;
import java.io.IOException;

public class SafetyMiscConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafetyMiscConfiguration> {

    private SafetyMiscConfiguration result;

    @Override
    public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
        // A fresh object per call, so a result returned earlier is not changed by a later parse.
        this.result = new SafetyMiscConfiguration();

        // Byte order is fixed: the teach pendant id first, then the interface id; a stream that
        // ends early makes readByte throw.
        this.result.setTeachPendant(TPType.byId(stream.readByte()));
        this.result.setImmiType(ImmiType.byId(stream.readByte()));
    }

    @Override
    public Class<SafetyMiscConfiguration> getType() {
        return SafetyMiscConfiguration.class;
    }

    @Override
    public SafetyMiscConfiguration getResult() {
        return result;
    }

}
