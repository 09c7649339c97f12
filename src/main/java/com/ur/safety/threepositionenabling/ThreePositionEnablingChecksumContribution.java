/*
 * Adds the two three-position enabling settings to the safety checksum, one byte each: useTp3pe
 * first, then allowManualHighSpeed, 1 for true and 0 for false. E.g. the default settings give
 * byte 0 then byte 1.
 */
package com.ur.safety.threepositionenabling;

import com.ur.lang.EndianConverter;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;

import java.nio.ByteBuffer;

public class ThreePositionEnablingChecksumContribution 
            extends SafetyChecksumGenerator_1_0.DefaultChecksumGeneratorContribution<ThreePositionEnablingConfiguration> {

    /**
     * Must match the number of puts in addBytes.
     */
    private static final int BYTE_COUNT = 2;

    public ThreePositionEnablingChecksumContribution() {
        super(ThreePositionEnablingConfiguration.class, BYTE_COUNT);
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, ThreePositionEnablingConfiguration component) {
        buffer.put((byte) (component.getUseTp3pe() ? 1: 0));
        buffer.put((byte) (component.getAllowManualHighSpeed() ? 1: 0));
    }
}
