/*
 * Builds the 5.2 checksum generator on top of the 5.0 one, passing a contribution list that swaps
 * in a wider IO contribution and adds a safe-home contribution after the workpiece entry.
 * IOChecksumContribution_5_2 writes one byte per channel of each safety input and output pair, A
 * then B, straight into the buffer without the endian converter. The preset getters return the 5.2
 * entries from RobotChecksum.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_5_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.safehome.SafeHomeChecksumContribution;
import com.ur.safety.workpiece.domain.WorkpieceChecksumContribution;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

import javax.inject.Inject;

public class SafetyChecksumGenerator_5_2 extends SafetyChecksumGenerator_5_0 {

    @Inject
    public SafetyChecksumGenerator_5_2(SafetyEndianConverter safetyEndianConverter, RobotChecksum robotChecksum) {

        // Same shape as the 5.0 list, apart from IOChecksumContribution_5_2 in the IO slot and
        // SafeHomeChecksumContribution inserted between the workpiece entry and the NORMAL group.
        super(ChecksumVersion.VERSION_5_2, robotChecksum, safetyEndianConverter.getConverter(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_5_2(),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.TRIGGER),
                new WorkpieceChecksumContribution(),
                new SafeHomeChecksumContribution(),
                new GeneralLimitsContribution_5_0(SafetyMode.NORMAL),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL), new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
                new GeneralLimitsContribution_5_0(SafetyMode.REDUCED),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
    }

    /**
     * Chains to the package-private 5.0 constructor, so the 5.3 generator can pass its own version
     * and contribution list through this class.
     */
    SafetyChecksumGenerator_5_2(ChecksumVersion checksumVersion, RobotChecksum robotChecksum, EndianConverter converter,
                         ChecksumGeneratorContribution... contributions) {
        super(checksumVersion, robotChecksum, converter, contributions);
    }

    /**
     * Replaces the inherited IO layout. The 5.3 generator reuses it unchanged, and the 5.4 one
     * extends it.
     */
    static class IOChecksumContribution_5_2 extends IOChecksumContribution_3_2 {

        @Override
        public int getByteCount() {
            // Eleven A/B pairs at one byte per channel: five input pairs and six output pairs
            // written by addBytes, so 11 * 2 = 22 bytes.
            return (6 + 5) * 2;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer bb, SafetyIOConfiguration safetyIO) {
            // Each channel value is narrowed to a single byte by the cast. Single bytes have no
            // byte order, so the converter plays no part in this method.
            bb.put((byte) safetyIO.getEmergencyStopInputs().getA());
            bb.put((byte) safetyIO.getEmergencyStopInputs().getB());
            bb.put((byte) safetyIO.getReducedModeInputs().getA());
            bb.put((byte) safetyIO.getReducedModeInputs().getB());
            bb.put((byte) safetyIO.getSafeguardStopResetInputs().getA());
            bb.put((byte) safetyIO.getSafeguardStopResetInputs().getB());
            bb.put((byte) safetyIO.getThreePositionEnablingInputs().getA());
            bb.put((byte) safetyIO.getThreePositionEnablingInputs().getB());
            bb.put((byte) safetyIO.getOperationalModeInputs().getA());
            bb.put((byte) safetyIO.getOperationalModeInputs().getB());
            // The outputs follow the five input pairs, and the safe-home outputs are the last pair
            // written.
            bb.put((byte) safetyIO.getSystemEmergencyStopOutputs().getA());
            bb.put((byte) safetyIO.getSystemEmergencyStopOutputs().getB());
            bb.put((byte) safetyIO.getRobotMovingOutputs().getA());
            bb.put((byte) safetyIO.getRobotMovingOutputs().getB());
            bb.put((byte) safetyIO.getRobotNotStoppingOutputs().getA());
            bb.put((byte) safetyIO.getRobotNotStoppingOutputs().getB());
            bb.put((byte) safetyIO.getReducedModeOutputs().getA());
            bb.put((byte) safetyIO.getReducedModeOutputs().getB());
            bb.put((byte) safetyIO.getNotReducedModeOutputs().getA());
            bb.put((byte) safetyIO.getNotReducedModeOutputs().getB());
            bb.put((byte) safetyIO.getSafeHomeOutputs().getA());
            bb.put((byte) safetyIO.getSafeHomeOutputs().getB());
        }

    }

    @Override
    public String getDefaultPreset() {
        // Returns the 5.2 preset entry; each later generator overrides all four getters again.
        return robotChecksum.getDefaultPreset_5_2();
    }

    @Override
    public String getFullSpeedPreset() {
        return robotChecksum.getFullSpeedPreset_5_2();
    }

    @Override
    public String getLowSpeedPreset() {
        return robotChecksum.getLowSpeedPreset_5_2();
    }

    @Override
    public String getVerySafePreset() {
        return robotChecksum.getVerySafePreset_5_2();
    }
}
