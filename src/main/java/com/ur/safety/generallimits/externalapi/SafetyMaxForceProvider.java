package com.ur.safety.generallimits.externalapi;

import com.ur.math.Force;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.commandpanels.MaxForceProvider;

import javax.inject.Inject;

/**
 * The largest tool force a program may ask for is the normal-mode tool force limit of the safety
 * setup.
 */
public class SafetyMaxForceProvider implements MaxForceProvider {

    private final SafetySettingsLookupService lookupService;

    @Inject
    public SafetyMaxForceProvider(SafetySettingsLookupService lookupService) {
        this.lookupService = lookupService;
    }

    @Override
    public double getMaxForce() {
        // Only the normal-mode value is returned, in SI units (newtons). The reduced limit is
        // never consulted.
        return lookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class)
                .getMaximumToolForce().getNormalValue().getIn(Force.Unit.SI);
    }
}
