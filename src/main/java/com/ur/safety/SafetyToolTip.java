package com.ur.safety;

/**
 * Shows a short message next to the show-active-safety-limits control.
 */
public interface SafetyToolTip {
    /**
     * Each call shows the given message.
     */
    void showTooltip(String message);
}
