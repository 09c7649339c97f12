package com.ur.safety.util.externalapi;

import com.ur.safety.SafetyLimitMode;

/**
 * Takes the safety mode the user chose for a limit.
 */
public interface SelectSafetyLimitPresenter {
    /**
     * Called only for the user's choices, never when SelectSafetyLimit sets the mode itself.
     */
    void setSafetyLimitMode(SafetyLimitMode safetyLimitMode);
}
