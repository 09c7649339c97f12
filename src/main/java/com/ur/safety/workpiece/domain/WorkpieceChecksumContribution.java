package com.ur.safety.workpiece.domain;

import com.ur.lang.EndianConverter;
import com.ur.monitor.model.Sphere;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.nio.ByteBuffer;

/**
 * Adds the three tool sphere slots (centre x, y, z and radius, four floats each; an unused slot
 * is the zero sphere) and the tool direction (inclination and azimuth, two floats).
 */
public class WorkpieceChecksumContribution extends SafetyChecksumGenerator_1_0.DefaultChecksumGeneratorContribution<WorkpieceConfiguration> {

    private static final int NUMBER_OF_SLOTS = 3;
    /**
     * (3 × 4 + 2) × 4 = 56 bytes: four floats for each slot, plus the two angles.
     */
    private static final int BYTE_COUNT = (NUMBER_OF_SLOTS * 4 + 2) * Float.BYTES;

    public WorkpieceChecksumContribution() {
        super(WorkpieceConfiguration.class, BYTE_COUNT);
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, WorkpieceConfiguration component) {
        // BYTE_COUNT holds only if getToolSpheres yields three spheres with four values each.
        for (Sphere each : component.getToolSpheres()) {
            for (double value : each.toDoubleArray()) {
                // Values are narrowed to float, so the checksum reflects float precision only.
                converter.convert(buffer, (float) value);
            }
        }
        SphericalUnitVector direction = component.getToolOrientation().sphericalDirection;
        // The inclination comes before the azimuth, the same order as in the file.
        converter.convert(buffer, direction.inclination.asFloat());
        converter.convert(buffer, direction.azimuth.asFloat());
    }
}
