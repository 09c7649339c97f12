/*
 * Computes checksums for version 3.2, which differs from 3.1 in its IO contribution and in
 * returning the 3.2 preset strings. The IO contribution adds the three-position enabling and
 * operational mode input pairs. Contribution order and the 3.1 joint limits encoding are
 * unchanged, and sizing and the CRC run in the inherited generateChecksum.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

public class SafetyChecksumGenerator_3_2 extends SafetyChecksumGenerator_3_1{

    public SafetyChecksumGenerator_3_2(RobotChecksum robotChecksum) {
        // Same order as 3.1 with only the IO slot replaced, so the buffer is four bytes longer
        // than in 3.1 and every byte after the IO block moves four places.
        super(ChecksumVersion.VERSION_3_2, robotChecksum, new EndianConverter.LittleEndian(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_3_2(),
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
     * Package-private like its parents, so a custom version and contribution list can be passed.
     */
    SafetyChecksumGenerator_3_2(ChecksumVersion version, RobotChecksum robotChecksum, EndianConverter converter, ChecksumGeneratorContribution... contributions) {
        super(version, robotChecksum, converter, contributions);
    }

    static class IOChecksumContribution_3_2 implements ChecksumGeneratorContribution<SafetyIOConfiguration> {

        @Override
        public Class<SafetyIOConfiguration> getComponentType() {
            return SafetyIOConfiguration.class;
        }

        @Override
        public int getByteCount() {
            // Ten A/B pairs of one byte each. Adding or removing a pair requires changing this
            // count as well, or the buffer size and the bytes written drift apart.
            return 20;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyIOConfiguration io) {
            buffer.put((byte) io.getEmergencyStopInputs().getA());
            buffer.put((byte) io.getEmergencyStopInputs().getB());

            buffer.put((byte) io.getReducedModeInputs().getA());
            buffer.put((byte) io.getReducedModeInputs().getB());

            buffer.put((byte) io.getSafeguardStopResetInputs().getA());
            buffer.put((byte) io.getSafeguardStopResetInputs().getB());

            // The two new input pairs sit between the safeguard reset inputs and the outputs, so
            // each output byte lands four positions later than in the 16-byte layout.
            buffer.put((byte) io.getThreePositionEnablingInputs().getA());
            buffer.put((byte) io.getThreePositionEnablingInputs().getB());

            buffer.put((byte) io.getOperationalModeInputs().getA());
            buffer.put((byte) io.getOperationalModeInputs().getB());

            buffer.put((byte) io.getSystemEmergencyStopOutputs().getA());
            buffer.put((byte) io.getSystemEmergencyStopOutputs().getB());

            buffer.put((byte) io.getRobotMovingOutputs().getA());
            buffer.put((byte) io.getRobotMovingOutputs().getB());

            buffer.put((byte) io.getRobotNotStoppingOutputs().getA());
            buffer.put((byte) io.getRobotNotStoppingOutputs().getB());

            buffer.put((byte) io.getReducedModeOutputs().getA());
            buffer.put((byte) io.getReducedModeOutputs().getB());

            buffer.put((byte) io.getNotReducedModeOutputs().getA());
            buffer.put((byte) io.getNotReducedModeOutputs().getB());
        }
    }

    @Override
    public String getDefaultPreset(){
        // Replaces the inherited 1.0 presets with the 3.2 variants from the robot checksum source.
        return robotChecksum.getDefaultPreset_3_2();
    }

    @Override
    public String getFullSpeedPreset() {
        return robotChecksum.getFullSpeedPreset_3_2();
    }

    @Override
    public String getLowSpeedPreset() {
        return robotChecksum.getLowSpeedPreset_3_2();
    }

    @Override
    public String getVerySafePreset() {
        return robotChecksum.getVerySafePreset_3_2();
    }

}
