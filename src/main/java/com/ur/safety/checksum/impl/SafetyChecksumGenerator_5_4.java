/*
 * Builds the 5.4 checksum generator on top of the 5.3 one, with the same contributions except that
 * the IO slot holds IOChecksumContribution_5_4. That contribution writes the 5.2 IO pairs plus two
 * automatic-mode input pairs. The new pairs sit after the operational-mode inputs and before the
 * outputs, so every output byte moves four places later in the IO block. The preset getters look
 * up the 5.4 entries through RobotChecksum.getPreset.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.polyscope.robot.configuration.FactoryPresetLimits;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_5_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.safehome.SafeHomeChecksumContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingChecksumContribution;
import com.ur.safety.workpiece.domain.WorkpieceChecksumContribution;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

import javax.inject.Inject;

public class SafetyChecksumGenerator_5_4 extends SafetyChecksumGenerator_5_3 {

    @Inject
    public SafetyChecksumGenerator_5_4(SafetyEndianConverter safetyEndianConverter, RobotChecksum robotChecksum) {

        // IOChecksumContribution_5_4 is the only change from the 5.3 list. The order and count of
        // the other contributions are the same.
        super(ChecksumVersion.VERSION_5_4, robotChecksum, safetyEndianConverter.getConverter(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_5_4(),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.TRIGGER),
                new WorkpieceChecksumContribution(),
                new SafeHomeChecksumContribution(),
                new ThreePositionEnablingChecksumContribution(),
                new GeneralLimitsContribution_5_0(SafetyMode.NORMAL),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL), new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
                new GeneralLimitsContribution_5_0(SafetyMode.REDUCED),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
    }

    /**
     * Lets the 5.5 generator pass its own version and contribution list through this class to the
     * 5.3 constructor.
     */
    SafetyChecksumGenerator_5_4(ChecksumVersion checksumVersion, RobotChecksum robotChecksum, EndianConverter converter,
                         ChecksumGeneratorContribution... contributions) {
        super(checksumVersion, robotChecksum, converter, contributions);
    }

    /**
     * Extends the 5.2 IO contribution but overrides both getByteCount and addBytes, so it keeps
     * none of the 5.2 byte layout code.
     */
    static class IOChecksumContribution_5_4 extends IOChecksumContribution_5_2 {

        @Override
        public int getByteCount() {
        	/* Adding 2 configuration variable in the output stream 4*1byte */
            return (7 + 6) * 2;
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer bb, SafetyIOConfiguration safetyIO) {
            // The first ten bytes match the 5.2 layout: the emergency stop, reduced mode,
            // safeguard stop reset, three-position enabling and operational mode inputs, each
            // written A before B.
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

            // The automatic-mode safeguard stop input and its reset input take bytes 10 to 13,
            // counting from zero. This shifts every output pair four bytes later than in the 5.2
            // layout.
            bb.put((byte) safetyIO.getAutomaticModeSafeguardStopInputs().getA());
            bb.put((byte) safetyIO.getAutomaticModeSafeguardStopInputs().getB());
            bb.put((byte) safetyIO.getAutomaticModeSafeguardStopResetInputs().getA());
            bb.put((byte) safetyIO.getAutomaticModeSafeguardStopResetInputs().getB());

            // The outputs keep their 5.2 order, from system emergency stop through safe home, and
            // fill bytes 14 to 25.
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
    	// Same lookup as in 5.3, with 5 and 4 as the numbers.
    	return robotChecksum.getPreset(FactoryPresetLimits.DEFAULT, 5, 4);
    }

    @Override
    public String getFullSpeedPreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.FULL_SPEED, 5, 4);
    }

    @Override
    public String getLowSpeedPreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.LOW_SPEED, 5, 4);
    }

    @Override
    public String getVerySafePreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.VERY_SAFE, 5, 4);
    }
}
