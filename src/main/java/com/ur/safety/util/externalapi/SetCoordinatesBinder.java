package com.ur.safety.util.externalapi;

/**
 * Names each coordinate of a vector and binds the range of each input.
 */
public interface SetCoordinatesBinder<E extends Enum<E>> {
    /**
     * This is the label for that coordinate's input.
     */
    String getLabelText(E coordinate);

    /**
     * Adds a range validator to each coordinate's input.
     */
    void bindCoordinates(CoordinateInputs<E> inputs);
}
