package com.ur.safety;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Creates the action that opens the summary of the active safety limits from a component.
 */
public interface SafetyActionFactory {
    /**
     * The parent is the component the summary is opened from.
     */
    Action createShowActiveSafetyLimitsAction(JComponent parent);
}
