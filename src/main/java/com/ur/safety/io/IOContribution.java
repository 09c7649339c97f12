/*
 * Moves a SafetyIOConfiguration between Options storage and the in-memory model, as the safety
 * setup contribution for I/O. readFromOptions and copyToOptions use an inputs section and an
 * outputs section, each holding an A key and a B key per persisted function, plus one OSSD flag
 * per index from VERSION_5_5 on. copyControllerRepresentationTo writes the same values into one
 * "SafetyIOConfiguration" section, filtered by checksum version. Every path walks
 * valuesToPersist() of the two function enums, so UNASSIGNED never gets keys.
 */
package com.ur.safety.io;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.polyscope.persistence.PrimitiveDictionary;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.checksum.ChecksumVersion;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.apache.commons.lang3.BooleanUtils;

@Singleton
public class IOContribution implements SafetySetupContribution<SafetyIOConfiguration> {

  /**
   * Section names shared by the read and write paths, so values written by copyToOptions are found
   * again by readFromOptions.
   */
  static final String SAFETY_IO_CONFIGURATION_OUTPUTS = "SafetyIOConfiguration Outputs";
  static final String SAFETY_IO_CONFIGURATION_INPUTS = "SafetyIOConfiguration Inputs";
  /**
   * Supplies the starting configuration for createDefaultComponent and so for readFromOptions; set
   * only in the constructor.
   */
  private Provider<SafetyIOConfiguration> safetyIOConfigurationProvider;

  @Inject
  public IOContribution(Provider<SafetyIOConfiguration> safetyIOConfigurationProvider) {
    this.safetyIOConfigurationProvider = safetyIOConfigurationProvider;
  }

  @Override
  public Class getComponentType() {
    return SafetyIOConfiguration.class;
  }

  @Override
  public SafetyIOConfiguration createDefaultComponent() {
    return safetyIOConfigurationProvider.get();
  }

  /**
   * Starts from the provider's configuration, then overlays inputs, then outputs and OSSD flags.
   * Any key absent from Options leaves the provider's value in place, because that value is passed
   * as the lookup default.
   */
  @Override
  public SafetyIOConfiguration readFromOptions(ChecksumVersion checksumVersion, Options options) {
    SafetyIOConfiguration safetyIOConfiguration = createDefaultComponent();
    applyInputSectionToConfiguration(options, safetyIOConfiguration);
    applyOutputSectionToConfiguration(checksumVersion, options, safetyIOConfiguration);
    return safetyIOConfiguration;
  }

  /**
   * Inputs are written for every persisted input function whatever the version, while output keys
   * and OSSD flags are filtered by checksumVersion.
   */
  @Override
  public void copyToOptions(ChecksumVersion checksumVersion, Options options, SafetyIOConfiguration safetyIOConfiguration) {
    applyInputSectionToOptions(options, safetyIOConfiguration);
    applyOutputSectionToOptions(checksumVersion, options, safetyIOConfiguration);
  }

  /**
   * Unlike copyToOptions, inputs are filtered by isSupported here too, and all keys go into one
   * section. For a version below VERSION_3_2, the three-position-enabling and operational-mode
   * keys are left out.
   */
  @Override
  public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, SafetyIOConfiguration component) {
    OptionsSection safetyIOSection = options.getSection("SafetyIOConfiguration");
    applyInputFunctionsToOptions(checksumVersion, component, safetyIOSection);
    applyOutputFunctionsToOptions(checksumVersion, component, safetyIOSection);
  }

  /**
   * Accepts every checksum version; version differences are handled per function and for OSSDs
   * inside the helpers below.
   */
  @Override
  public boolean isSupported(ChecksumVersion version) {
    return true;
  }

  /**
   * Skips functions the version does not support, such as SAFE_HOME below VERSION_5_2, then
   * appends the OSSD flags to the same section.
   */
  private void applyOutputFunctionsToOptions(ChecksumVersion checksumVersion, SafetyIOConfiguration component, OptionsSection safetyIOSection) {
    for (SafetyIOOutputFunction eachFunction : SafetyIOOutputFunction.valuesToPersist()) {
      if (eachFunction.isSupported(checksumVersion)) {
        AbstractSafetyIOConfiguration.IOPair eachValue = component.getOutput(eachFunction);
        safetyIOSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
        safetyIOSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
      }
    }
    applyOssdsToOptions(checksumVersion, component, safetyIOSection);
  }

  private void applyInputFunctionsToOptions(ChecksumVersion checksumVersion, SafetyIOConfiguration component, OptionsSection safetyIOSection) {
    for (SafetyIOInputFunction eachFunction : SafetyIOInputFunction.valuesToPersist()) {
      if (eachFunction.isSupported(checksumVersion)) {
        AbstractSafetyIOConfiguration.IOPair eachValue = component.getInput(eachFunction);
        safetyIOSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
        safetyIOSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
      }
    }
  }

  /**
   * Writes one 0/1 integer per OSSD index from VERSION_5_5 on; index 1 gets key
   * "configOut2and3_OSSD" with value 1 when hasOSSD(1) is true.
   */
  private void applyOssdsToOptions(ChecksumVersion checksumVersion, SafetyIOConfiguration component, OptionsSection safetyIOSection) {
    if(checksumVersion.atLeast(ChecksumVersion.VERSION_5_5)){
      for (int i = 0; i < component.sizeOfOSSDs(); i++) {
        safetyIOSection.setInteger("configOut" + intPair(i) + "_OSSD", BooleanUtils.toInteger(component.hasOSSD(i)));
      }
    }
  }

  /**
   * Reads every persisted output function with no version filter. A missing A or B key keeps the
   * configuration's current value, so a pair can end up half read and half default.
   */
  private void applyOutputSectionToConfiguration(ChecksumVersion checksumVersion, Options options, SafetyIOConfiguration safetyIOConfiguration) {
    PrimitiveDictionary outputsSection = options.getSection(SAFETY_IO_CONFIGURATION_OUTPUTS);
    for (SafetyIOOutputFunction eachFunction : SafetyIOOutputFunction.valuesToPersist()) {
      AbstractSafetyIOConfiguration.IOPair currentValue = safetyIOConfiguration.getOutput(eachFunction);
      int signalForA = outputsSection.getInteger(eachFunction.getPropertyForA(), currentValue.getA());
      int signalForB = outputsSection.getInteger(eachFunction.getPropertyForB(), currentValue.getB());
      AbstractSafetyIOConfiguration.IOPair pair =
              new AbstractSafetyIOConfiguration.IOPair(signalForA, signalForB);
      safetyIOConfiguration.setOutput(pair, eachFunction);
    }
    applyOssdSectionToConfiguration(checksumVersion, safetyIOConfiguration, outputsSection);
  }

  /**
   * From VERSION_5_5 on, builds a flag array sized by sizeOfOSSDs(). A missing key reads as 0 and
   * so as false, and any non-zero integer reads as true.
   */
  private void applyOssdSectionToConfiguration(ChecksumVersion checksumVersion, SafetyIOConfiguration safetyIOConfiguration, PrimitiveDictionary outputsSection) {
    if(checksumVersion.atLeast(ChecksumVersion.VERSION_5_5)) {
      boolean[] ossdConfiguration = new boolean[safetyIOConfiguration.sizeOfOSSDs()];
      for (int i = 0; i < ossdConfiguration.length; i++) {
        ossdConfiguration[i] = BooleanUtils.toBoolean(outputsSection.getInteger("configOut" + intPair(i) + "_OSSD", 0));
        safetyIOConfiguration.setOSSDs(ossdConfiguration);
      }
    }
  }

  /**
   * Same fallback rule as the output read: absent keys keep the current pair, and every persisted
   * input is read regardless of version.
   */
  private void applyInputSectionToConfiguration(Options options, SafetyIOConfiguration safetyIOConfiguration) {
    PrimitiveDictionary inputsSection = options.getSection(SAFETY_IO_CONFIGURATION_INPUTS);
    for (SafetyIOInputFunction eachFunction : SafetyIOInputFunction.valuesToPersist()) {
      AbstractSafetyIOConfiguration.IOPair currentValue = safetyIOConfiguration.getInput(eachFunction);
      int signalForA = inputsSection.getInteger(eachFunction.getPropertyForA(), currentValue.getA());
      int signalForB = inputsSection.getInteger(eachFunction.getPropertyForB(), currentValue.getB());
      AbstractSafetyIOConfiguration.IOPair pair =
              new AbstractSafetyIOConfiguration.IOPair(signalForA, signalForB);
      safetyIOConfiguration.setInput(pair, eachFunction);
    }
  }

  /**
   * Names the output pair covered by OSSD index i: i=0 gives "0and1", and i=2 gives "4and5".
   */
  private String intPair(int i) {
    return i*2 + "and" + (i*2 + 1);
  }

  private void applyOutputSectionToOptions(ChecksumVersion checksumVersion, Options options, SafetyIOConfiguration safetyIOConfiguration) {
    PrimitiveDictionary outputsSection = options.getSection(SAFETY_IO_CONFIGURATION_OUTPUTS);
    for (SafetyIOOutputFunction eachFunction : SafetyIOOutputFunction.valuesToPersist()) {
      if (eachFunction.isSupported(checksumVersion)) {
        AbstractSafetyIOConfiguration.IOPair eachValue = safetyIOConfiguration.getOutput(eachFunction);
        outputsSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
        outputsSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
      }
    }
    applyOssdSectionToOptions(checksumVersion, safetyIOConfiguration, outputsSection);
  }

  private void applyOssdSectionToOptions(ChecksumVersion checksumVersion, SafetyIOConfiguration safetyIOConfiguration, PrimitiveDictionary outputsSection) {
    if(checksumVersion.atLeast(ChecksumVersion.VERSION_5_5)) {
      for (int i = 0; i < safetyIOConfiguration.sizeOfOSSDs(); i++) {
        outputsSection.setInteger("configOut" + intPair(i) + "_OSSD", BooleanUtils.toInteger(safetyIOConfiguration.hasOSSD(i)));
      }
    }
  }

  /**
   * With no isSupported check, inputs newer than checksumVersion are still written with their
   * current values.
   */
  private void applyInputSectionToOptions(Options options, SafetyIOConfiguration safetyIOConfiguration) {
    PrimitiveDictionary inputsSection = options.getSection(SAFETY_IO_CONFIGURATION_INPUTS);
    for (SafetyIOInputFunction eachFunction : SafetyIOInputFunction.valuesToPersist()) {
      AbstractSafetyIOConfiguration.IOPair eachValue = safetyIOConfiguration.getInput(eachFunction);
      inputsSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
      inputsSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
    }
  }
}
