/*
 * Maps a configurable safety I/O pin to the safety function it is assigned to. The result is
 * either a fixed short English label or a localized name from the injected text resource, and a
 * separate query reports whether the pin has any assignment. Every query resolves the safety I/O
 * configuration again, from the controller's safety setup when the lookup service has one and from
 * its general safety setup otherwise. Inputs and outputs are checked against separate groups of
 * function assignments.
 */
package com.ur.safety.io;

import com.ur.i18n.TextResource;
import com.ur.polyscope.pin.ConfigurableIOPin;
import com.ur.polyscope.pin.ConfigurableName;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.util.Optional;

import javax.inject.Inject;

public class SafetyNameProvider implements ConfigurableName {

  private TextResource resource;
  private SafetySettingsLookupService lookupService;

  @Inject
  public SafetyNameProvider(TextResource textResource, SafetySettingsLookupService lookupService) {
    resource = textResource;
    this.lookupService = lookupService;
  }

  /**
   * True when the pin's number is assigned to any function, asking the input or output side
   * according to the pin's direction; it does not say which function.
   */
  public boolean isNamed(ConfigurableIOPin pin) {
    if (pin.isInput()) {
      return ioConfiguration().isInputAssigned(pin.getPin());
    }
    else {
      return ioConfiguration().isOutputAssigned(pin.getPin());
    }
  }

  /**
   * Returns an empty string for an unassigned pin, or when the pin number is found in none of the
   * groups for its direction.
   */
  public String getShortFunctionName(ConfigurableIOPin pin) {
    if (pin.isUnassigned()) return "";
    SafetyIOConfiguration ioConfiguration = ioConfiguration();
    if (pin.isInput()) {
      // Groups are tested in a fixed order and the first match wins; for example, an input pin
      // present in both the emergency-stop and reduced-mode groups yields "E-Stop". The labels
      // "E-Stop" and "Reduced" are used by both an input and an output function, so only the pin's
      // direction tells them apart.
      if (ioConfiguration.getEmergencyStopInputs().hasPin(pin.getPin())) return "E-Stop";
      if (ioConfiguration.getReducedModeInputs().hasPin(pin.getPin())) return "Reduced";
      if (ioConfiguration.getSafeguardStopResetInputs().hasPin(pin.getPin())) return "S-Guard Reset";
      if (ioConfiguration.getThreePositionEnablingInputs().hasPin(pin.getPin())) return "3-Position";
      if (ioConfiguration.getOperationalModeInputs().hasPin(pin.getPin())) return "Mode-Select";
      if (ioConfiguration.getAutomaticModeSafeguardStopInputs().hasPin(pin.getPin())) return "Auto S-Guard Stop";
      if (ioConfiguration.getAutomaticModeSafeguardStopResetInputs().hasPin(pin.getPin())) return "Auto S-Guard Reset";
    } else {
      if (ioConfiguration.getRobotMovingOutputs().hasPin(pin.getPin())) return "Moving";
      if (ioConfiguration.getRobotNotStoppingOutputs().hasPin(pin.getPin())) return "Not Stopping";
      if (ioConfiguration().getSystemEmergencyStopOutputs().hasPin(pin.getPin())) return "E-Stop";
      if (ioConfiguration().getReducedModeOutputs().hasPin(pin.getPin())) return "Reduced";
      if (ioConfiguration().getNotReducedModeOutputs().hasPin(pin.getPin())) return "Not Reduced";
      if (ioConfiguration.getSafeHomeOutputs().hasPin(pin.getPin())) return "Safe Home";
    }
    return "";
  }

  /**
   * Does the same thing as getShortFunctionName but returns the function of the given IO (only if the pin is assigned to the function)
   */
  public String getFunctionName(ConfigurableIOPin pin) {
    // Uses the same group order and first-match rule as the short name, but takes its text from
    // the resource. The configuration is fetched before the unassigned check, so the setup lookup
    // runs even when the result is empty.
    SafetyIOConfiguration ioConfiguration = ioConfiguration();
    if (pin.isUnassigned()) return "";
    if (pin.isInput()) {
      if (ioConfiguration.getEmergencyStopInputs().hasPin(pin.getPin())) return resource.emergencyStop();
      if (ioConfiguration.getReducedModeInputs().hasPin(pin.getPin())) return resource.reducedMode();
      if (ioConfiguration.getSafeguardStopResetInputs().hasPin(pin.getPin())) return resource.safeGuardReset();
      if (ioConfiguration.getThreePositionEnablingInputs().hasPin(pin.getPin())) return resource.threePositionEnablingInput();
      if (ioConfiguration.getOperationalModeInputs().hasPin(pin.getPin())) return resource.operationalModeInput();
      if (ioConfiguration.getAutomaticModeSafeguardStopInputs().hasPin(pin.getPin())) return resource.automaticModeSafeguardStopInput();
      if (ioConfiguration.getAutomaticModeSafeguardStopResetInputs().hasPin(pin.getPin())) return resource.automaticModeSafeguardStopResetInput();
    } else {
      if (ioConfiguration.getRobotMovingOutputs().hasPin(pin.getPin())) return resource.robotMoving();
      if (ioConfiguration.getRobotNotStoppingOutputs().hasPin(pin.getPin())) return resource.robotNotStopping();
      if (ioConfiguration().getSystemEmergencyStopOutputs().hasPin(pin.getPin())) return resource.systemEmergencyStop();
      // Reduced-mode outputs reuse the same resource text as reduced-mode inputs.
      if (ioConfiguration().getReducedModeOutputs().hasPin(pin.getPin())) return resource.reducedMode();
      if (ioConfiguration().getNotReducedModeOutputs().hasPin(pin.getPin())) return resource.notReducedMode();
      if (ioConfiguration.getSafeHomeOutputs().hasPin(pin.getPin())) return resource.safeHome();
    }
    return "";
  }

  /**
   * Resolved on each call rather than stored, so names reflect the setup at the moment of the
   * query.
   */
  private SafetyIOConfiguration ioConfiguration() {
    return getSafetySetup().getComponent(SafetyIOConfiguration.class);
  }

  /**
   * Prefers the controller's setup when the optional holds one and falls back to the lookup
   * service's general setup otherwise.
   */
  private SafetySetup getSafetySetup() {
    Optional<SafetySetup> controllerSafetySetup = lookupService.getControllerSafetySetup();
    if (controllerSafetySetup.isPresent()) return controllerSafetySetup.get();
    return lookupService.getSafetySetup();
  }

}
