package com.ur.safety.hardware;

import javax.swing.JCheckBox;

/**
 * One checkbox of the hardware (misc) setup: the box itself, what to apply when the user saves
 * and restarts, and how to show the current configuration value.
 */
public interface CheckboxContribution {
    JCheckBox getCheckBox();

    /**
     * Applies the box's current selection to the configuration as part of saving and restarting.
     */
    void onSaveAndRestart();

    /**
     * Shows the stored value, not what the user last clicked.
     */
    void setCheckboxSelectionToConfigurationValue();
}
