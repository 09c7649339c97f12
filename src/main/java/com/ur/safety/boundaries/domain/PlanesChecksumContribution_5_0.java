/*
 * Adds an elbow byte directly after each plane's four floats, so the plane floats and the flags
 * interleave in the checksum buffer.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import java.nio.ByteBuffer;

/**
 * As {@link PlanesChecksumContribution_1_0}, with one more byte per plane: 1 when the plane
 * applies in the mode and also restricts the elbow, else 0.
 */
public class PlanesChecksumContribution_5_0 extends PlanesChecksumContribution_1_0 {

    public PlanesChecksumContribution_5_0(SafetyLimitMode mode) {
        // With eight planes of four 4-byte floats plus one flag byte, this reserves 8 × 17 = 136
        // bytes.
        super(mode, SafetyBoundaries.NUMBER_OF_PLANES * (BYTES_PER_PLANE + 1));
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyBoundaries boundaries) {
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            addPlane(converter, buffer, plane.getPlaneParametersForSafetyMode(getMode()));
            // A flag left set on a plane that does not apply in this mode still adds 0, so it
            // cannot change this mode's checksum.
            boolean elbowRestricted = plane.isLimitDefined(getMode())
                    && plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted();
            // A single byte has no byte order, so it goes straight into the buffer without the
            // converter.
            buffer.put((byte) (elbowRestricted ? 1 : 0));
        }
    }
}
