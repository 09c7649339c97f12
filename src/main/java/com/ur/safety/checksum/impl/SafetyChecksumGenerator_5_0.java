/*
 * Builds the 5.0 checksum generator by handing the superclass a version tag, a RobotChecksum, an
 * endian converter and an ordered list of contributions. Each contribution reports a byte count
 * and writes its part of the safety setup into a ByteBuffer. The nested general-limits
 * contribution writes eight limit values as floats, taking either the normal or the reduced value
 * of each Limit. The four preset getters return the 5.0 entries from RobotChecksum.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.math.NumberValue;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_5_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.workpiece.domain.WorkpieceChecksumContribution;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

import javax.inject.Inject;

public class SafetyChecksumGenerator_5_0 extends SafetyChecksumGenerator_3_2 {

    @Inject
    public SafetyChecksumGenerator_5_0(SafetyEndianConverter safetyEndianConverter, RobotChecksum robotChecksum) {


        // The list runs the shared setup first (misc, IO, trigger planes, workpiece), then a
        // NORMAL group and a matching REDUCED group, each with general limits, planes, tool
        // orientation and joint limits; the later generators keep this shape and insert their
        // additions just before the NORMAL group.
        super(ChecksumVersion.VERSION_5_0, robotChecksum, safetyEndianConverter.getConverter(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_3_2(),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.TRIGGER),
                new WorkpieceChecksumContribution(),
                new GeneralLimitsContribution_5_0(SafetyMode.NORMAL),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL), new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
                new GeneralLimitsContribution_5_0(SafetyMode.REDUCED),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
    }

    /**
     * Lets subclasses supply their own version and contribution list instead of the 5.0 list, as
     * the 5.2 generator does through its own super call.
     */
    SafetyChecksumGenerator_5_0(ChecksumVersion checksumVersion, RobotChecksum robotChecksum, EndianConverter converter,
                         ChecksumGeneratorContribution... contributions) {
        super(checksumVersion, robotChecksum, converter, contributions);
    }

    public static class GeneralLimitsContribution_5_0 extends GeneralLimitsContribution {

        private final SafetyMode mode;

        GeneralLimitsContribution_5_0(SafetyMode mode) {
            super(mode);
            this.mode = mode;
        }

        @Override
        public int getByteCount() {
            // Eight values at four bytes per float; this must stay equal to what addBytes writes.
            return 4*8;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer bb, SafetyLimitsComponent safetyLimits) {
            // The order is fixed: tool speed, tool force, elbow speed, elbow force, stopping
            // distance, stopping time, power, momentum. Reordering these calls changes the byte
            // sequence written for the same limits.
            converter.convert(bb, value(safetyLimits.getMaximumToolSpeed()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumToolForce()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumElbowSpeed()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumElbowForce()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumStoppingDistance()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumStoppingTime()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumPower()).asFloat());
            converter.convert(bb, value(safetyLimits.getMaximumMomentum()).asFloat());
        }

        private <T extends NumberValue> T value(Limit<T> limit) {
            // Any mode other than NORMAL selects the reduced value, so the REDUCED instance always
            // reads limit.getReducedValue().
            return mode == SafetyMode.NORMAL ? limit.getNormalValue() : limit.getReducedValue();
        }

    }

    @Override
    public String getDefaultPreset() {
        return robotChecksum.getDefaultPreset_5_0();
    }

    @Override
    public String getFullSpeedPreset() {
        return robotChecksum.getFullSpeedPreset_5_0();
    }

    @Override
    public String getLowSpeedPreset() {
        return robotChecksum.getLowSpeedPreset_5_0();
    }

    @Override
    public String getVerySafePreset() {
        return robotChecksum.getVerySafePreset_5_0();
    }
}
