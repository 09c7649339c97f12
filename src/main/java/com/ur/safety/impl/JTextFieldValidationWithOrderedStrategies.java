/*
 * Validates a text field against a list of strategies in the order they were added, stopping at
 * the first one that fails so that its message is the one shown. Nulls and duplicates are dropped
 * when strategies are added. validate runs the checks and then lets the base class update the
 * visual indicator.
 */
package com.ur.safety.impl;

import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class JTextFieldValidationWithOrderedStrategies extends JTextFieldWithErrorIndicator {

	private List<ValidationStrategy> strategyList = new ArrayList<ValidationStrategy>();
	
	public JTextFieldValidationWithOrderedStrategies(JTextField field,JTextField limitField, FormValidation.ValidationLevel validationLevel,boolean displayErrorStateWhenFieldNotSelected,boolean displayMessageWhenFieldNotSelected, ValidationStrategy... strategy) {	
		super(field, limitField, validationLevel,displayErrorStateWhenFieldNotSelected, displayMessageWhenFieldNotSelected);
		
		for (ValidationStrategy vs : strategy)
		{
				addValidationStrategy(vs);
		}
	}

	public void addValidationStrategy(ValidationStrategy validationStrategy)
	{
		// contains uses equals, so adding an equal strategy twice keeps it only at its first
		// position.
		if (validationStrategy != null && !strategyList.contains(validationStrategy))
		{
			strategyList.add(validationStrategy);
		}
	}

	protected void validateOrderedStrategies()
	{
		String text = TextFieldUtils.getValueOrText(field);
		// With an empty list the loop never runs and isValid keeps whatever value it already had.
		for (ValidationStrategy vs: strategyList)
		{
			// validateText also sets newMessage, and breaking here keeps the failing strategy's
			// message instead of letting a later passing check reset it to null.
			isValid = super.validateText(vs, text);
			if (!isValid)
			{
				break;
			}
		}
	}

	@Override
	public void validate() {		
		validateOrderedStrategies();
		super.updateVisualErrorIndicators();	
	}

}
