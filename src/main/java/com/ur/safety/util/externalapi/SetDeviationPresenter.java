package com.ur.safety.util.externalapi;

/**
 * Takes the deviation the user typed, as text.
 */
public interface SetDeviationPresenter {
    /**
     * This is the raw field text, and the presenter does any parsing.
     */
    void setDeviation(String deviation);
}
