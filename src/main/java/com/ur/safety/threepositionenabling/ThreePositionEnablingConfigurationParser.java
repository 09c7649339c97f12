/*
 * Reads the three-position enabling settings from a safety setup message into a new configuration.
 * Only setups at checksum version 5.3 or later carry the two booleans, read as useTp3pe then
 * allowManualHighSpeed, the same order the checksum writes them.
 */
package com.ur.safety.threepositionenabling;

import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;

import java.io.DataInput;
import java.io.IOException;

public class ThreePositionEnablingConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<ThreePositionEnablingConfiguration> {
    private ThreePositionEnablingConfiguration threePositionEnablingConfiguration;

    @Override
    public void parse(final DataInput input, final ChecksumVersion version) throws IOException {
        // For older versions nothing is read and the field keeps its prior value, null on a fresh
        // parser, so getResult then returns null.
        if (version.atLeast(ChecksumVersion.VERSION_5_3)) {
            threePositionEnablingConfiguration = new ThreePositionEnablingConfiguration();
            // Each readBoolean consumes one byte, nonzero meaning true; input that ends early
            // throws EOFException.
            threePositionEnablingConfiguration.setUseTp3pe(input.readBoolean());
            threePositionEnablingConfiguration.setAllowManualHighSpeed(input.readBoolean());
        }
    }

    @Override
    public Class<ThreePositionEnablingConfiguration> getType() {
        return ThreePositionEnablingConfiguration.class;
    }

    @Override
    public ThreePositionEnablingConfiguration getResult() {
        return threePositionEnablingConfiguration;
    }
}
