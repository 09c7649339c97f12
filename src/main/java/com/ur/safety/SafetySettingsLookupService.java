/*
 * Looks up safety setups and components in two places: the local setup, returned directly, and the
 * controller's, wrapped in Optional because it may be absent. It also exposes the caretaker,
 * compliance tolerances and checksum generation, optionally for a given checksum version.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.safety.SafeHomeConfigurationFacade;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.util.Optional;

/**
 * Helper class used to look up safety components.
 */
public interface SafetySettingsLookupService extends SafeHomeConfigurationFacade
{
    public <T extends SafetySetupComponent> T getSafetyComponent(Class<T> componentType);
    public <T extends SafetySetupComponent> Optional<T> getControllerComponent(Class<T> componentType);

    public SafetySetup getSafetySetup();
    public Optional<SafetySetup> getControllerSafetySetup();

    public SafetyComplianceTolerances getSafetyComplianceTolerances();
    public SafetySettingsCaretaker getCaretaker();
    public String generateChecksum(SafetySetup safetySetupToChecksum);
    public String generateChecksum(SafetySetup safetySetupToChecksum, ChecksumVersion version);
    boolean isSameAsActive(SafetySetup otherSafetySetup);
}
