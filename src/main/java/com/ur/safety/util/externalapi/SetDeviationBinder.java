package com.ur.safety.util.externalapi;

import com.ur.swing.number.NumberField;

/**
 * Binds the range of the tool direction deviation to its field.
 */
public interface SetDeviationBinder {
    /**
     * Adds the deviation's allowed range and its error message to the field.
     */
    void bindToolOrientationDeviationSupport(NumberField field);
}
