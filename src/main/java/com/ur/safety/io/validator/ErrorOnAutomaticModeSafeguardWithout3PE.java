/*
 * Validates a safety I/O function combo box when the selected function is automatic-mode safeguard
 * stop or its reset. It flags an error if such an input is assigned while no three-position
 * enabling device exists, either as assigned inputs or as the teach pendant type. validate()
 * writes the result onto the combo box, and isValid() only reads the combo box's error flag.
 * validate() must therefore run first for isValid() to reflect the current setup.
 */
package com.ur.safety.io.validator;

import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.swing.ComboBox;
import com.ur.swing.validation.FormValidation;
import com.ur.view.constants.dev.TPType;

public class ErrorOnAutomaticModeSafeguardWithout3PE implements FormValidation.Validator {

  private SafetySetup safetySetup;
  private final ComboBox comboBox;
  private SafetyTextResource textResource;

  public ErrorOnAutomaticModeSafeguardWithout3PE(SafetySetup safetySetup, ComboBox comboBox, SafetyTextResource textResource) {
    this.safetySetup = safetySetup;
    this.comboBox = comboBox;
    this.textResource = textResource;
  }

  @Override
  public void validate() {
    // Any other selection clears the error, so the error can only show while one of the two
    // automatic-mode safeguard functions is selected.
    if (isAutomaticModeSafeguardSelected()) {
      if (isAutomaticModeSafeguardAssignedWithout3PEAssigned()) {
        comboBox.setError(textResource.automaticModeSafeguardWithout3PEError());
      } else {
        comboBox.clearError();
      }
    } else {
      comboBox.clearError();
    }
  }

  protected boolean isAutomaticModeSafeguardSelected() {
    return EqualsUtil.equalsOneOf(comboBox.getSelectedItem(),
            new SafetyIOInputFunction[]{
                    SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP,
                    SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP_RESET
            });
  }

  /**
   * Example: a safeguard stop input is assigned, no 3PE inputs are assigned and the teach pendant
   * is not THREE_POSITION_ENABLING, which gives true and an error. Switching the pendant to
   * THREE_POSITION_ENABLING makes it false and clears the error.
   */
  protected boolean isAutomaticModeSafeguardAssignedWithout3PEAssigned() {
    return isAutomaticModeSafeguardInputsConfigured()
            && isExternal3PENotConfigured()
            && is3PETeachPendantNotConfigured();
  }

  private boolean isAutomaticModeSafeguardInputsConfigured() {
    // Components are fetched from the setup on each call rather than held in fields.
    SafetyIOConfiguration ioConfiguration = safetySetup.getComponent(SafetyIOConfiguration.class);
    return ioConfiguration.getAutomaticModeSafeguardStopInputs().isAssigned()
            || ioConfiguration.getAutomaticModeSafeguardStopResetInputs().isAssigned();
  }

  private boolean isExternal3PENotConfigured() {
    SafetyIOConfiguration ioConfiguration = safetySetup.getComponent(SafetyIOConfiguration.class);
    return ioConfiguration.getThreePositionEnablingInputs().isUnassigned();
  }

  private boolean is3PETeachPendantNotConfigured() {
    SafetyMiscConfiguration miscConfiguration = safetySetup.getComponent(SafetyMiscConfiguration.class);
    return miscConfiguration.getTeachPendant() != TPType.THREE_POSITION_ENABLING;
  }

  @Override
  public boolean isValid() {
    return !comboBox.hasError();
  }

  public void clearValidation() {
    comboBox.clearError();
  }
}
