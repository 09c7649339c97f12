package com.ur.safety.util.externalapi;

import com.ur.swing.InputView;

/**
 * The input of each coordinate of a vector being edited.
 */
public interface CoordinateInputs<E extends Enum<E>> {
    /**
     * Binders cast this input to NumberField.
     */
    InputView getInput(E key);
}
