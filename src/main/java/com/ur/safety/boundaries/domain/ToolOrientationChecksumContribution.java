/*
 * Writes the tool orientation limit into a checksum buffer as the controller sees it in one mode.
 * In a mode where the limit does not apply, the z axis and π are written instead of the stored
 * values.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;

import java.nio.ByteBuffer;

/**
 * Adds the tool orientation limit as the controller gets it in one mode: the vector's x, y, z and
 * the largest deviation, four floats.
 */
public class ToolOrientationChecksumContribution extends SafetyChecksumGenerator_1_0.DefaultChecksumGeneratorContribution<SafetyBoundaries> {

    /**
     * Four floats of 4 bytes each, 16 bytes in all.
     */
    private static final int BYTE_COUNT = 4 * Float.BYTES;

    private final SafetyLimitMode mode;

    public ToolOrientationChecksumContribution(SafetyLimitMode mode) {
        super(SafetyBoundaries.class, BYTE_COUNT);
        this.mode = mode;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyBoundaries boundaries) {
        ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
        // Where the limit is not defined in the mode, the floats become 0, 0, 1 and π rounded to
        // float.
        Vector3 vector = limit.getTCPOrientationVectorForController(mode);
        converter.convert(buffer, (float) vector.x());
        converter.convert(buffer, (float) vector.y());
        converter.convert(buffer, (float) vector.z());
        // The double-to-float casts drop precision, so values that differ only below float
        // precision give the same bytes.
        converter.convert(buffer, (float) limit.getMaximumTCPOrientationDeviationForController(mode));
    }
}
