/*
 * Contract for the safety I/O assignment model. Each input and output function maps to an IOPair
 * of A and B values, which can be reached through getInput/getOutput by function or through the
 * named getters. An indexed array of OSSD flags is kept alongside, and changes can be observed
 * through PropertyChangeSite.
 */
package com.ur.safety.io;

import com.ur.bean.PropertyChangeSite;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.version.SafetyControlBoardVersionSite;

public interface SafetyIOConfiguration extends SafetySetupComponent, PropertyChangeSite {

  /**
   * Equals the largest value readUnsignedByte can return, so it fits in the one-byte fields the
   * parser reads.
   */
  int UNASSIGNED_VALUE = 255;

  SafetyIOInputFunction[] getSafetyInputDropdownOptions();

  SafetyIOOutputFunction[] getSafetyOutputDropdownOptions();

  SafetyIOInputFunction[] getSafetyInputDropdownOptions(SafetyControlBoardVersionSite controlBoardVersionSite, SafetyMiscConfiguration safetyMiscConfiguration);

  SafetyIOOutputFunction[] getSafetyOutputDropdownOptions(SafeHomeConfiguration safeHomeConfiguration);

  AbstractSafetyIOConfiguration.IOPair getInput(SafetyIOInputFunction function);

  void setInput(AbstractSafetyIOConfiguration.IOPair input, SafetyIOInputFunction function);

  AbstractSafetyIOConfiguration.IOPair getOutput(SafetyIOOutputFunction function);

  /**
   * The parameter named input holds the output pair to store for function.
   */
  void setOutput(AbstractSafetyIOConfiguration.IOPair input, SafetyIOOutputFunction function);

  // Emergency Stop Related Stuff

  AbstractSafetyIOConfiguration.IOPair getEmergencyStopInputs();

  AbstractSafetyIOConfiguration.IOPair getReducedModeInputs();

  AbstractSafetyIOConfiguration.IOPair getSafeguardStopResetInputs();

  AbstractSafetyIOConfiguration.IOPair getThreePositionEnablingInputs();

  AbstractSafetyIOConfiguration.IOPair getOperationalModeInputs();

  AbstractSafetyIOConfiguration.IOPair getAutomaticModeSafeguardStopInputs();

  AbstractSafetyIOConfiguration.IOPair getAutomaticModeSafeguardStopResetInputs();

  AbstractSafetyIOConfiguration.IOPair getSystemEmergencyStopOutputs();

  AbstractSafetyIOConfiguration.IOPair getNotReducedModeOutputs();

  AbstractSafetyIOConfiguration.IOPair getReducedModeOutputs();

  AbstractSafetyIOConfiguration.IOPair getRobotNotStoppingOutputs();

  AbstractSafetyIOConfiguration.IOPair getRobotMovingOutputs();

  AbstractSafetyIOConfiguration.IOPair getSafeHomeOutputs();

  boolean isInputAssigned(int ioLocation);

  boolean isOutputAssigned(int ioLocation);

  /**
   * IOContribution and the parser size their OSSD loops and arrays with this count, so the arrays
   * they pass to setOSSDs have exactly this length.
   */
  int sizeOfOSSDs();

  boolean[] getOSSDs();

  void setOSSDs(boolean[] ossdConfiguration);

  boolean hasOSSD(int index);

  void setOSSD(int index, boolean isOssd);

  boolean isOSSDEnabled(AbstractSafetyIOConfiguration.IOPair ioPair);
}
