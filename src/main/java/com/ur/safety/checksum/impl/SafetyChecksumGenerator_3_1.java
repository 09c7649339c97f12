/*
 * Computes checksums for version 3.1, keeping the 1.0 contribution order and byte sizes but
 * writing joint positions from each Revolution's own revolution count and offset angle instead of
 * the legacy radian conversions. It hands its list to the parent's package-private constructor, so
 * buffer sizing, the CRC and the string conversion come from the parent. The preset strings stay
 * the 1.0 ones because none are overridden here.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

public class SafetyChecksumGenerator_3_1 extends SafetyChecksumGenerator_1_0{

    public SafetyChecksumGenerator_3_1(RobotChecksum robotChecksum) {
        super(ChecksumVersion.VERSION_3_1, robotChecksum, new EndianConverter.LittleEndian(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution(),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.TRIGGER),
                // normal limits
                new GeneralLimitsContribution(SafetyMode.NORMAL),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL),
                new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
                // reduced limits
                new GeneralLimitsContribution(SafetyMode.REDUCED),
                new PlanesChecksumContribution_1_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
    }

    /**
     * Lets subclasses supply their own version and contribution list.
     */
    SafetyChecksumGenerator_3_1(ChecksumVersion version, RobotChecksum robotChecksum, EndianConverter converter, ChecksumGeneratorContribution... contributions) {
        super(version, robotChecksum, converter, contributions);
    }

    static class JointLimitsChecksumContribution_3_1 extends JointLimitsChecksumContribution{

        /**
         * A separate copy is kept because the parent's mode field is private; both hold the same
         * value.
         */
        private final SafetyMode mode;

        JointLimitsChecksumContribution_3_1(SafetyMode mode) {
            super(mode);
            this.mode = mode;
        }

        /**
         * The inherited byte count of 120 still fits, because the same thirty four-byte values are
         * written in the same order.
         */
        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {
            SafetyLimits limits = mode == SafetyMode.NORMAL ?
                    component.getNormalLimits() :
                    component.getReducedLimits();

            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                converter.convert(buffer, (float) limits.getMaxJointSpeeds()[i]);
            }

            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
                // The revolution count is written as an int after endian conversion. The angle
                // blocks below write getOffsetAngle narrowed to float.
                buffer.putInt(converter.convert(jointRevolution.getRevolutions()));
            }
            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
                converter.convert(buffer, (float) jointRevolution.getOffsetAngle());
            }

            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
                buffer.putInt(converter.convert(jointRevolution.getRevolutions()));
            }
            for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
                Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
                converter.convert(buffer, (float) jointRevolution.getOffsetAngle());
            }
        }
    }
}
