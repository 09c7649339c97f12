/*
 * Maps the safe home configuration to and from the "SafeHome" options section under the key
 * safeHomePosition. It reports support only for checksum versions at least VERSION_5_2. Reading
 * starts from a fresh default component and passes DEFAULT_POSITION as the fallback array. Saving
 * to options and writing the controller representation both store the same array under the same
 * key.
 */
package com.ur.safety.safehome;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.checksum.ChecksumVersion;

public class SafeHomeContribution implements SafetySetupContribution<SafeHomeConfiguration> {

  private static final String SAFE_HOME_SECTION_NAME = "SafeHome";
  static final String SAFE_HOME_POSITION = "safeHomePosition";

  @Override
  public Class<SafeHomeConfiguration> getComponentType() {
    return SafeHomeConfiguration.class;
  }

  @Override
  public SafeHomeConfiguration createDefaultComponent() {
    return new SafeHomeConfiguration();
  }

  @Override
  public SafeHomeConfiguration readFromOptions(ChecksumVersion checksumVersion, Options options) {
    // checksumVersion is not consulted here; the only version check in this class is isSupported.
    SafeHomeConfiguration component = createDefaultComponent();
      OptionsSection section = options.getSection(SAFE_HOME_SECTION_NAME);
      // The fallback is the disabled sentinel, so falling back leaves isEnabled false.
      float[] safeHomePosition = section.getFloatArray(SAFE_HOME_POSITION, SafeHomeConfiguration.DEFAULT_POSITION);
      component.setSafeHomePosition(safeHomePosition);
    return component;
  }

  @Override
  public void copyToOptions(ChecksumVersion checksumVersion, Options options, SafeHomeConfiguration safeHomeConfiguration) {
    OptionsSection section = options.getSection(SAFE_HOME_SECTION_NAME);
      section.setFloatArray(SAFE_HOME_POSITION, safeHomeConfiguration.getSafeHomePosition());
  }

  @Override
  public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, SafeHomeConfiguration safeHomeConfiguration) {
    OptionsSection section = options.getSection(SAFE_HOME_SECTION_NAME);
    section.setFloatArray(SAFE_HOME_POSITION, safeHomeConfiguration.getSafeHomePosition());
  }

  @Override
  public boolean isSupported(ChecksumVersion checksumVersion) {
    return checksumVersion.atLeast(ChecksumVersion.VERSION_5_2);
  }

}
