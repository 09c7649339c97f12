/*
 * Base for text field validators. Subclasses set isValid in validate, usually via validateText,
 * and then call updateVisualErrorIndicators. That method compares the result with the previous one
 * to decide whether to show, replace or remove a message through the VisualErrorIndicator. The
 * constructor listens to the field's border property, so while the field is invalid, selecting it
 * shows the stored message again. Shown text is blanked unless the field is selected, or the limit
 * field is selected and the message flag is set.
 */
package com.ur.safety.impl;

import com.ur.lang.EqualsUtil;
import com.ur.swing.BindingRegistration;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextPicker;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.text.Caret;

public abstract class JTextFieldWithErrorIndicator implements FormValidation.Validator, PropertyChangeListener
{
    protected final JTextField field;
    protected final JTextField limitField;
    protected FormValidation.ValidationLevel validationLevel;
    /**
     * isValid and oldValidState both start true, so the first failing validation counts as a
     * change and shows a message.
     */
    protected boolean isValid = true;
    protected boolean oldValidState=true;
    /**
     * Message from the last validateText call: the strategy's error text on failure, null on
     * success.
     */
    protected String newMessage;
    protected VisualErrorIndicator<JTextField> errorIndicator;
    protected final boolean displayErrorStateWhenFieldNotSelected;
    protected final boolean displayMessageWhenFieldNotSelected;
    /**
     * Handle for the border listener; clearValidation removes it.
     */
    BindingRegistration fieldSelectionRegistration = BindingRegistration.NULL_REGISTRATION;

    public JTextFieldWithErrorIndicator(JTextField field, FormValidation.ValidationLevel validationLevel,
            boolean displayErrorStateWhenFieldNotSelected, boolean displayMessageWhenFieldNotSelected){
        this(field, null, validationLevel, displayErrorStateWhenFieldNotSelected, displayMessageWhenFieldNotSelected);
    }

    public JTextFieldWithErrorIndicator(JTextField field,JTextField limitField, FormValidation.ValidationLevel validationLevel,
            boolean displayErrorStateWhenFieldNotSelected, boolean displayMessageWhenFieldNotSelected) {
        this.field=field;
        this.limitField = limitField;
        this.validationLevel=validationLevel;
        this.displayErrorStateWhenFieldNotSelected = displayErrorStateWhenFieldNotSelected;
        this.displayMessageWhenFieldNotSelected = displayMessageWhenFieldNotSelected;
        // Selection is detected through border changes, because the picker selection state is read
        // from the field's border.
        fieldSelectionRegistration = TextFieldUtils.bindPropertyChangeListenerToField(field, "border", this);
        errorIndicator = new JTextFieldVisualErrorIndicator();
    }

    public void setVisualErrorIndicator(VisualErrorIndicator<JTextField> visualErrorIndicator) {
        this.errorIndicator = visualErrorIndicator;
    }
    
    @Override
    public abstract void validate();
    
    public void updateVisualErrorIndicators()
    {
        // Transitions: valid to invalid shows, invalid to valid removes, invalid to invalid
        // re-shows only if the message differs, and valid to valid does nothing.
        if(isValid && !oldValidState)
        {
            errorIndicator.removeErrorMessage(field);
        }
        
        if(!isValid)
        {
            if(oldValidState)
            {
                errorIndicator.showErrorMessage(field, getNewErrorMessage(), validationLevel);
            }
            else if (!EqualsUtil.equals(errorIndicator.getCurrentMessage(), getNewErrorMessage())) {
                errorIndicator.showErrorMessage(field, getNewErrorMessage(), validationLevel);
            }
        }
        // Remembered so the next call can tell a change from a repeat.
        oldValidState=isValid; 
    }

    private String getNewErrorMessage() {
        boolean selected = isFieldSelected(field);
        // Example: field unselected, limit field selected, flag true gives newMessage; the same
        // case with the flag false gives "". A null limit field counts as unselected.
        if (selected || (isFieldSelected(limitField) && displayMessageWhenFieldNotSelected)) {
            return newMessage;
        } else {
            return "";
        }
    }

    private boolean isCaretVisible(JTextField field) {
        if (field == null) {
            return false;
        }

        Caret caret = field.getCaret();
        return caret != null && caret.isVisible();
    }

    private boolean isFieldSelected(JTextField field) {
        if (field == null) {
            return false;
        }

        // Selected if either picker reports the border as selected or the caret is visible.
        return NumberPicker.isSelected(field.getBorder()) || TextPicker.isSelected(field.getBorder()) || isCaretVisible(field);
    }

    @Override
    public boolean isValid()
    {
        return isValid;
    }

    public void clearValidation()
    {
        errorIndicator.clear();
        fieldSelectionRegistration.removeRegistration();
        isValid = true;
    }

    protected boolean validateTextField(ValidationStrategy strategy) {
        String text = TextFieldUtils.getValueOrText(this.field);
        return validateText(strategy, text);
    }

    protected boolean validateText(ValidationStrategy strategy, String text) {
        if (strategy == null) {
            return true;
        }

        boolean isTextValid = strategy.isValid(text);
        // newMessage is overwritten on every call, so it always holds the result of the most
        // recent strategy checked.
        newMessage = !isTextValid ? strategy.getErrorMessage(text) : null;
        return isTextValid;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A valid field has nothing to show when it becomes selected.
        if(isValid) {
            return;
        }

        showErrorMessageWhenFieldSelected(evt.getNewValue());
    }

    private void showErrorMessageWhenFieldSelected(Object newBorder) {
        // Only the TextPicker check is made here, and newMessage is shown as is, without the
        // blanking applied by getNewErrorMessage.
        boolean borderIsSelected = TextPicker.isSelected(newBorder);
        if (borderIsSelected) {
            errorIndicator.showErrorMessage(field, newMessage, validationLevel);
        }
    }
}
