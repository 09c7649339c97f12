/*
 * Bundles the teach pendant and Euromap checkbox contributions and forwards save-and-restart and
 * refresh calls to each of them in list order.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class G3HardwareSetupCheckboxesContribution {
    private List<CheckboxContribution> checkBoxes;

    @Inject
    public G3HardwareSetupCheckboxesContribution(SafetySettingsLookupService provider, SafetyTextResource textResource) {
        // Arrays.asList gives a fixed-size list in the order teach pendant, then Euromap; adding
        // or removing entries throws.
        checkBoxes = Arrays.asList(
                new G3TeachPendantCheckboxContribution(provider, textResource),
                new EuromapCheckboxContribution(provider, textResource)
        );
    }

    public List<CheckboxContribution> getCheckBoxes() {
        // Returns the internal list itself, which is also used for forwarding.
        return checkBoxes;
    }

    public void onSaveAndRestart() {
        for(CheckboxContribution checkBoxContribution : checkBoxes) {
            checkBoxContribution.onSaveAndRestart();
        }
    }

    public void setCheckboxSelectionToConfigurationValue() {
        for(CheckboxContribution checkBoxContribution : checkBoxes) {
            checkBoxContribution.setCheckboxSelectionToConfigurationValue();
        }
    }
}
