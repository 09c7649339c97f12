/*
 * Builds the 5.3 checksum generator on top of the 5.2 one, keeping the 5.2 IO layout and adding a
 * three-position-enabling contribution after safe home. Its preset getters call
 * RobotChecksum.getPreset with a FactoryPresetLimits constant and the numbers 5 and 3, rather than
 * a separate accessor for each version.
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
import com.ur.safety.safehome.SafeHomeChecksumContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingChecksumContribution;
import com.ur.safety.workpiece.domain.WorkpieceChecksumContribution;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Inject;

public class SafetyChecksumGenerator_5_3 extends SafetyChecksumGenerator_5_2 {

    @Inject
    public SafetyChecksumGenerator_5_3(SafetyEndianConverter safetyEndianConverter, RobotChecksum robotChecksum) {

        // Differs from the 5.2 list only by ThreePositionEnablingChecksumContribution, which is
        // placed after SafeHomeChecksumContribution and before the NORMAL group.
        super(ChecksumVersion.VERSION_5_3, robotChecksum, safetyEndianConverter.getConverter(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_5_2(),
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
     * Gives the 5.4 generator a way to pass its own version and contributions through this class
     * to the 5.2 constructor.
     */
    SafetyChecksumGenerator_5_3(ChecksumVersion checksumVersion, RobotChecksum robotChecksum, EndianConverter converter,
                         ChecksumGeneratorContribution... contributions) {
        super(checksumVersion, robotChecksum, converter, contributions);
    }

    /**
     * The presets are the 5.3 entries of the checksum table, since the 5.3 layout differs from 5.2.
     */
    @Override
    public String getDefaultPreset() {
        // The same FactoryPresetLimits constant with different numbers selects another version's
        // entry. The 5.4 and 5.5 generators override these getters with 5, 4 and 5, 5.
        return robotChecksum.getPreset(FactoryPresetLimits.DEFAULT, 5, 3);
    }

    @Override
    public String getFullSpeedPreset() {
        // FULL_SPEED, LOW_SPEED and VERY_SAFE follow the same lookup with the same two numbers.
        return robotChecksum.getPreset(FactoryPresetLimits.FULL_SPEED, 5, 3);
    }

    @Override
    public String getLowSpeedPreset() {
        return robotChecksum.getPreset(FactoryPresetLimits.LOW_SPEED, 5, 3);
    }

    @Override
    public String getVerySafePreset() {
        return robotChecksum.getPreset(FactoryPresetLimits.VERY_SAFE, 5, 3);
    }
}
