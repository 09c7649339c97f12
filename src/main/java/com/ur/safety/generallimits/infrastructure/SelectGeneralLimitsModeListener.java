package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies the preset of the slider's position to the safety setup once the slider has come to
 * rest. Nothing is written when the setup already holds that preset, so moving the slider to match
 * the setup changes nothing.
 */
class SelectGeneralLimitsModeListener implements ChangeListener {

    private final JSlider slider;
    private final SafetySettingsLookupService safetySettingsLookupService;

    SelectGeneralLimitsModeListener(JSlider slider, SafetySettingsLookupService safetySettingsLookupService) {
        this.slider = slider;
        this.safetySettingsLookupService = safetySettingsLookupService;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // Intermediate drag positions are skipped, so only the resting position applies a preset.
        // Without a setup there is nothing to write.
        if (slider.getValueIsAdjusting() || safetySetup == null) {
            return;
        }
        // Positions map to modes through the G3 panel's table. An unmapped position gives null and
        // changes nothing.
        GeneralLimitsMode mode = G3GeneralLimitsPanel.SLIDER_POSITION.getKey(slider.getValue());
        // Comparing first stops a slider set to match the setup from writing the same preset
        // again.
        if (mode != null && GeneralLimitsMode.getMode(safetySetup) != mode) {
            mode.applyPreset(safetySetup);
        }
    }
}
