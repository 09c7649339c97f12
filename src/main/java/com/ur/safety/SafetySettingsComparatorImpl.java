/*
 * Tells whether an installation's safety setup differs from the setup on the controller by
 * comparing checksums produced by the lookup service.
 */
package com.ur.safety;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.installation.Installation;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.util.Optional;
import com.ur.view.installation.SafetySettingsComparator;

import javax.inject.Inject;

public class SafetySettingsComparatorImpl implements SafetySettingsComparator {
    private SafetySettingsLookupService safetyProvider;

    @Inject
    SafetySettingsComparatorImpl(SafetySettingsLookupService safetyProvider){
        this.safetyProvider = safetyProvider;
    }

    private SafetySetup getSafetySetup(Installation loadedInstallation) {
        // Yields null for a null installation, and that null is passed on unchanged to
        // generateChecksum.
        return loadedInstallation != null ? loadedInstallation.getComponent(SafetySetup.class) : null;
    }

    @Override
    public boolean isControllerSafetySettingDifferent(Installation installation) {
        Optional<SafetySetup> controllerSafetySetup = safetyProvider.getControllerSafetySetup();
        if(controllerSafetySetup.isPresent()) {
            SafetySetup safetySetup = getSafetySetup(installation);

            String guiCRC = safetyProvider.generateChecksum(safetySetup);
            String controllerCRC = safetyProvider.generateChecksum(controllerSafetySetup.get());

            // Either differing checksums or controller boundaries that are not a valid GUI
            // configuration count as different, even when the checksums match.
            return !EqualsUtil.equals(guiCRC, controllerCRC) ||
                    !controllerSafetySetup.get().getComponent(SafetyBoundaries.class).isValidGuiConfiguration();
        } else {
            // With no controller setup there is nothing to compare, so no difference is reported.
            return false;
        }
    }
}
