package com.ur.safety;

/**
 * Renders one part of a safety setup as a summary page. Contributions are bound to this extension
 * point in the order their pages are shown.
 */
public interface SafetySetupToHtmlContribution {

    /**
     * @param useSIUnits true to show values as the controller holds them (SI units, radians),
     *                   false to show them in the units of the screens
     */
    HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits);
}
