/*
 * Validates the operational-mode choice in a safety I/O combo box. With OPERATIONAL_MODE_INPUT
 * selected, it sets an error when mode-select inputs are assigned but no three-position enabling
 * inputs are. It reads only the given I/O configuration, not the teach pendant type. isValid()
 * reports the error flag left on the combo box by the last validate().
 */
package com.ur.safety.io.validator;

import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.swing.ComboBox;
import com.ur.swing.validation.FormValidation;

public final class ErrorOnModeSelectorWithout3PositionEnablingDevice implements FormValidation.Validator {

  private final SafetyIOConfiguration configuration;
  private final ComboBox comboBox;
  private SafetyTextResource textResource;

  public ErrorOnModeSelectorWithout3PositionEnablingDevice(SafetyIOConfiguration configuration, ComboBox comboBox, SafetyTextResource textResource) {
    this.configuration = configuration;
    this.comboBox = comboBox;
    this.textResource = textResource;
  }

  @Override
  public void validate() {
    if (isOperationalModeSelected()) {
      if (hasOperationalModeInputAssignedWithoutThreePositionEnabledAssigned()) {
        comboBox.setError(textResource.ModeSelectorWithout3PositionEnablingInputError());
      } else {
        comboBox.clearError();
      }
    } else {
      comboBox.clearError();
    }
  }

  protected boolean isOperationalModeSelected() {
    return EqualsUtil.equalsOneOf(comboBox.getSelectedItem(), new SafetyIOInputFunction[]{SafetyIOInputFunction.OPERATIONAL_MODE_INPUT});
  }

  protected boolean hasOperationalModeInputAssignedWithoutThreePositionEnabledAssigned() {
    // Example: a mode input assigned with 3PE inputs unassigned gives true. Assigning any 3PE
    // input makes it false, and validate() then clears the error.
    return configuration.getOperationalModeInputs().isAssigned() && configuration.getThreePositionEnablingInputs().isUnassigned();
  }

  @Override
  public boolean isValid() {
    return !comboBox.hasError();
  }

  public void clearValidation() {
    comboBox.clearError();
  }
}
