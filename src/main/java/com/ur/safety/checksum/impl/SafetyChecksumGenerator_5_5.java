/*
 * Builds the 5.5 checksum generator on top of the 5.4 one, adding an OSSD contribution after
 * three-position enabling and before the NORMAL group. That contribution packs the boolean OSSD
 * flags from SafetyIOConfiguration into a single bitmask byte. The presets come from
 * RobotChecksum.getPreset with the numbers 5 and 5.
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

public class SafetyChecksumGenerator_5_5 extends SafetyChecksumGenerator_5_4 {

    @Inject
    public SafetyChecksumGenerator_5_5(SafetyEndianConverter safetyEndianConverter, RobotChecksum robotChecksum) {

        // The only change from the 5.4 list is OSSDChecksumContribution, placed before the NORMAL
        // group. This class declares only the injected constructor.
        super(ChecksumVersion.VERSION_5_5, robotChecksum, safetyEndianConverter.getConverter(),
                new MiscSetupChecksumContribution(),
                new IOChecksumContribution_5_4(),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.TRIGGER),
                new WorkpieceChecksumContribution(),
                new SafeHomeChecksumContribution(),
                new ThreePositionEnablingChecksumContribution(),
                new OSSDChecksumContribution(),
                new GeneralLimitsContribution_5_0(SafetyMode.NORMAL),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.NORMAL),
                new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL), new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
                new GeneralLimitsContribution_5_0(SafetyMode.REDUCED),
                new PlanesChecksumContribution_5_0(SafetyLimitMode.REDUCED),
                new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
                new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
    }

    /**
     * Reads a SafetyIOConfiguration, as the type argument and the class token passed to
     * DefaultChecksumGeneratorContribution show, and always writes exactly one byte.
     */
    static class OSSDChecksumContribution extends DefaultChecksumGeneratorContribution<SafetyIOConfiguration> {
        
        /**
         * Matches the single bb.put in addBytes.
         */
        private static final int BYTE_COUNT = 1;
        
        OSSDChecksumContribution() {
            super(SafetyIOConfiguration.class, BYTE_COUNT);
        }

        @Override
        public void addBytes(EndianConverter converter, ByteBuffer bb, SafetyIOConfiguration configuration) {
            // One bit per OSSD, set when that OSSD is enabled
            byte bitmask = 0;
            // An empty array leaves the mask at 0, so a zero byte is still written.
            boolean[] ossdConfig = configuration.getOSSDs();
            for(int i=0; i<ossdConfig.length; ++i) {
                if (ossdConfig[i]) {
                    // Bit i reflects entry i; for example, {true, false, true} gives 1 | 4 = 5.
                    // The compound assignment narrows the result to a byte, so entries at indices
                    // 8 to 31 produce bits above the low eight, and these bits are dropped.
                    bitmask |= 1 << i;
                }
            }
            bb.put(bitmask);
        }
    }

    @Override
    public String getDefaultPreset() {
    	// Selects the 5.5 preset entry, as the other three getters do for their presets.
    	return robotChecksum.getPreset(FactoryPresetLimits.DEFAULT, 5, 5);
    }

    @Override
    public String getFullSpeedPreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.FULL_SPEED, 5, 5);
    }

    @Override
    public String getLowSpeedPreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.LOW_SPEED, 5, 5);
    }

    @Override
    public String getVerySafePreset() {
    	return robotChecksum.getPreset(FactoryPresetLimits.VERY_SAFE, 5, 5);
    }
    
}
