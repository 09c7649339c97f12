/*
 * Accepts a name that is not null and has at most 32 characters, and gives the text resource's
 * error message otherwise.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.validation.ValidationStrategy;

/**
 * A name of a plane or tool is at most 32 characters long.
 */
public class NameLengthValidationStrategy implements ValidationStrategy {
    static final int MAXIMUM_LENGTH = 32;

    private final SafetyTextResource text;

    public NameLengthValidationStrategy(SafetyTextResource text) {
        this.text = text;
    }

    @Override
    public boolean isValid(String name) {
        return name != null && name.length() <= MAXIMUM_LENGTH;
    }

    @Override
    public String getErrorMessage(String name) {
        // Null for a valid name; a name of 33 characters gets the message.
        return isValid(name) ? null : text.nameLengthTooLong(MAXIMUM_LENGTH);
    }
}
