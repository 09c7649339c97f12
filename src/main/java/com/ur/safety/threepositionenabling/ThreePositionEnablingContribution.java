/*
 * Stores the three-position-enabling settings (whether the teach pendant 3PE is used, and whether
 * manual high speed is allowed) in the "ThreePositionEnabling" options section and reads them
 * back. Both flags are kept as integers through BooleanUtils, so true is 1 and false is 0. The
 * teach pendant flag can sit under either of two keys. Reading takes whichever key is set, and
 * writing picks the key from Settings.enable3PETP(). isSupported limits the component to checksum
 * version 5.3 and later.
 */
package com.ur.safety.threepositionenabling;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.Settings;
import com.ur.safety.checksum.ChecksumVersion;

import org.apache.commons.lang3.BooleanUtils;

public class ThreePositionEnablingContribution implements SafetySetupContribution<ThreePositionEnablingConfiguration> {

	static final String THREE_POSITION_ENABLING_SECTION_NAME = "ThreePositionEnabling";
	static final String USE_TP_3PE = "useTP3PE";
	static final String USE_TP_3PE_OBFUSCATE = "safety001";
  static final String ALLOW_MANUAL_HIGH_SPEED = "allowManualHighSpeed";


	public Class<ThreePositionEnablingConfiguration> getComponentType() {
		return ThreePositionEnablingConfiguration.class;
	}

	@Override
	public ThreePositionEnablingConfiguration createDefaultComponent() {
		return new ThreePositionEnablingConfiguration();

	}

	public ThreePositionEnablingConfiguration readFromOptions(ChecksumVersion version, Options options) {
		final ThreePositionEnablingConfiguration component = createDefaultComponent();
		OptionsSection section = options.getSection(THREE_POSITION_ENABLING_SECTION_NAME);
    // Prefer the obfuscated key when it is present
    String tp3peKey = section.isSet(USE_TP_3PE_OBFUSCATE) ? USE_TP_3PE_OBFUSCATE : USE_TP_3PE;
    // When neither key is set, the fallback 0 makes the flag false; any nonzero stored integer
    // reads as true.
    component.setUseTp3pe(BooleanUtils.toBoolean(section.getInteger(tp3peKey, BooleanUtils.toInteger(false))));
		// Manual high speed defaults to allowed, because a missing key falls back to 1 and so
		// reads true.
		component.setAllowManualHighSpeed(BooleanUtils.toBoolean(section.getInteger(ALLOW_MANUAL_HIGH_SPEED, BooleanUtils.toInteger(true))));

    return component;
	}

	public void copyToOptions(ChecksumVersion checksumVersion, Options options, ThreePositionEnablingConfiguration component) {
		OptionsSection section = options.getSection(THREE_POSITION_ENABLING_SECTION_NAME);
    // The plain key is only written when teach pendant 3PE is enabled
    String tp3peKey = Settings.enable3PETP() ? USE_TP_3PE : USE_TP_3PE_OBFUSCATE;
    section.setInteger(tp3peKey, BooleanUtils.toInteger(component.getUseTp3pe()));
    section.setInteger(ALLOW_MANUAL_HIGH_SPEED, BooleanUtils.toInteger(component.getAllowManualHighSpeed()));
	}

	@Override
	public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, ThreePositionEnablingConfiguration component) {
    OptionsSection section = options.getSection(THREE_POSITION_ENABLING_SECTION_NAME);
    // The plain key is only written when teach pendant 3PE is enabled
    String tp3peKey = Settings.enable3PETP() ? USE_TP_3PE : USE_TP_3PE_OBFUSCATE;
    // Writes the same keys and values as copyToOptions, so the controller representation matches
    // the stored options.
    section.setInteger(tp3peKey, BooleanUtils.toInteger(component.getUseTp3pe()));
    section.setInteger(ALLOW_MANUAL_HIGH_SPEED, BooleanUtils.toInteger(component.getAllowManualHighSpeed()));
	}

	public boolean isSupported(ChecksumVersion version) {
		// A checksum version below 5.3 reports the component as unsupported.
		return version.atLeast(ChecksumVersion.VERSION_5_3);
	}

}
