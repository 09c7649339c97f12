/*
 * Single-strategy validator for a text field. validate checks the field's value or text against
 * the strategy, refreshes the error indicator, and logs the field name, text and result at trace
 * level. No limit field is given to the base class.
 */
package com.ur.safety.impl;

import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import javax.swing.JTextField;

public class JTextFieldValidatorWithStrategy extends
		JTextFieldWithErrorIndicator {

	private ValidationStrategy strategy;

    public JTextFieldValidatorWithStrategy(JTextField field, ValidationStrategy strategy, FormValidation.ValidationLevel validationLevel) {
        // Default flags: show the error state when the field is not selected, but not the message.
        this(field, strategy, validationLevel, true, false);
    }

    public JTextFieldValidatorWithStrategy(JTextField field, ValidationStrategy strategy, FormValidation.ValidationLevel validationLevel,
                                           boolean displayErrorStateWhenFieldNotSelected, boolean displayMessageWhenFieldNotSelected) {
        super(field, validationLevel, displayErrorStateWhenFieldNotSelected, displayMessageWhenFieldNotSelected);
        this.strategy = strategy;
	}

	@Override
	public void validate() {
		// A null strategy counts as valid in validateText.
		isValid = super.validateTextField(strategy);
		super.updateVisualErrorIndicators();
		Log.trace(String.format("Validation: %s: '%s' -> %b", this.field.getName(), TextFieldUtils.getValueOrText(field),  isValid));
    }

}
