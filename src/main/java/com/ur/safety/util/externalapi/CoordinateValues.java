package com.ur.safety.util.externalapi;

/**
 * The value of each coordinate of a vector.
 */
public interface CoordinateValues<E extends Enum<E>> {
    /**
     * There is one value per enum constant, looked up by that constant.
     */
    double getValue(E key);
}
