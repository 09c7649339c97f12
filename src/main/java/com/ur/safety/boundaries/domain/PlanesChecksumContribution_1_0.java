package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;

import java.nio.ByteBuffer;

/**
 * Adds the eight boundary planes as one mode sees them: per plane the normal's x, y, z and the
 * distance to the origin, four floats. A plane that does not apply in the mode adds zeros.
 */
public class PlanesChecksumContribution_1_0 extends SafetyChecksumGenerator_1_0.DefaultChecksumGeneratorContribution<SafetyBoundaries> {

    /**
     * 16 bytes per plane; with eight planes, 8 × 16 = 128 bytes.
     */
    protected static final int BYTES_PER_PLANE = 4 * Float.BYTES;

    private final SafetyLimitMode mode;

    public PlanesChecksumContribution_1_0(SafetyLimitMode mode) {
        // The byte count must equal what addBytes writes, or the buffer falls out of step.
        this(mode, SafetyBoundaries.NUMBER_OF_PLANES * BYTES_PER_PLANE);
    }

    /**
     * Lets a subclass reserve more bytes per plane.
     */
    PlanesChecksumContribution_1_0(SafetyLimitMode mode, int byteCount) {
        super(SafetyBoundaries.class, byteCount);
        this.mode = mode;
    }

    protected SafetyLimitMode getMode() {
        return mode;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyBoundaries boundaries) {
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            addPlane(converter, buffer, boundaries.getBoundaryPlane(i).getPlaneParametersForSafetyMode(mode));
        }
    }

    protected void addPlane(EndianConverter converter, ByteBuffer buffer, HessianNormalFormPlane plane) {
        Vector3 normal = plane.getPlaneNormal();
        // The order x, y, z, distance and the cast to float are part of the checksum; changing
        // either changes every checksum.
        converter.convert(buffer, (float) normal.x());
        converter.convert(buffer, (float) normal.y());
        converter.convert(buffer, (float) normal.z());
        converter.convert(buffer, (float) plane.getDistanceToOrigin().getIn(Length.Unit.SI));
    }
}
