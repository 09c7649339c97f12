/*
 * Shows and removes a validation message on a text field through DisplayMessageFactory, keeping
 * the returned registration so the next call can remove it. The display work is queued on the
 * Swing event thread, but currentMessage is updated at once on the calling thread.
 * getCurrentMessage therefore reflects the last request even before the screen changes.
 */
package com.ur.safety.impl;

import com.ur.swing.BindingRegistration;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.validation.FormValidation;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JTextFieldVisualErrorIndicator implements VisualErrorIndicator<JTextField> {

    /**
     * Starts as the null registration so the first removeRegistration call has an object to act
     * on.
     */
    protected BindingRegistration registration = BindingRegistration.NULL_REGISTRATION;
    protected String currentMessage;

    @Override
    public void showErrorMessage(final JTextField field, final String message,
            final FormValidation.ValidationLevel validationLevel) {    
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run () {
                // The previous message is removed first, so a new message replaces the old one
                // instead of stacking on top of it.
                registration.removeRegistration();
                if (validationLevel == FormValidation.ValidationLevel.Error) {
                    registration = DisplayMessageFactory.error(field, message);
                } else {
                    registration = DisplayMessageFactory.warn(field, message);
                }
            }                       
        });
        currentMessage = message;
    }

    @Override
    public void removeErrorMessage(final JTextField field) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run () {
                // The registration field is read when the queued task runs, not when
                // removeErrorMessage is called.
                removeErrorMessageSafely(field, registration);
            }                       
        });
        currentMessage = null;
    }

    protected void removeErrorMessageSafely(JTextField field, BindingRegistration registration) {
        if (registration != null)
        {
            registration.removeRegistration();
        }
        // The background is reset to the OK colour whether or not a registration was present.
        field.setBackground(DisplayMessageFactory.OK_COLOR);
    }

    @Override
    public String getCurrentMessage() {
        return currentMessage;
    }

    @Override
    public void clear() {
        // Unlike the other methods, clear runs on the calling thread rather than being queued.
        registration.removeRegistration();
        // clear leaves an empty string while removeErrorMessage leaves null;
        // updateVisualErrorIndicators compares the new message with this value.
        currentMessage = "";
    }
}
