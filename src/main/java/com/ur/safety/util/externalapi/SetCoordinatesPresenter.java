package com.ur.safety.util.externalapi;

/**
 * Takes the coordinates the user typed.
 */
public interface SetCoordinatesPresenter<E extends Enum<E>> {
    /**
     * Holds one value per coordinate, read by its enum key.
     */
    void setCoordinates(CoordinateValues<E> value);
}
