/*
 * Puts precondition validators in front of the ordered strategies. validate runs each precondition
 * in turn and checks this field's strategies only if all of them pass; otherwise the field is
 * treated as valid. The indicator is updated in both cases, so a field whose preconditions fail
 * has any shown error removed.
 */
package com.ur.safety.impl;

import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class JTtextFieldValidationWithPreConditions extends JTextFieldValidationWithOrderedStrategies {

	private List<FormValidation.Validator> preConditionValidatorList = new ArrayList<FormValidation.Validator>();
	
	public JTtextFieldValidationWithPreConditions(JTextField field, JTextField limitField, ValidationStrategy strategy, boolean displayErrorStateWhenFieldNotSelected, boolean displayMessageWhenFieldNotSelected, FormValidation.ValidationLevel validationLevel,FormValidation.Validator... preConditionValidators)
	{
		// The single strategy becomes the only initial ordered strategy; a null one is dropped by
		// addValidationStrategy.
		super(field, limitField, validationLevel,displayErrorStateWhenFieldNotSelected,displayMessageWhenFieldNotSelected,strategy);
		
		for (FormValidation.Validator validator : preConditionValidators)
		{
			addPreConditionValidator(validator);
		}
	}
	
	public void addPreConditionValidator(FormValidation.Validator preconditionValidator) {
		if (preconditionValidator != null && !preConditionValidatorList.contains(preconditionValidator))
		{
			preConditionValidatorList.add(preconditionValidator);
		}
	}
	
	@Override
	public void validate() {
		if (preCondition())
		{
			super.validateOrderedStrategies();
		}
		else
		{
			// A failed precondition is not reported as an error on this field.
			this.isValid = true;
		}
		super.updateVisualErrorIndicators();		
	}

	private boolean preCondition() {
		for (FormValidation.Validator validator : preConditionValidatorList)
		{
			// Each precondition is revalidated here, which for the text field validators in this
			// package also refreshes their own indicators. The loop stops at the first failure, so
			// later preconditions are not run.
			validator.validate();
			if (!validator.isValid())
			{
				return false;
			}
		}
		return true;
	}	
}
