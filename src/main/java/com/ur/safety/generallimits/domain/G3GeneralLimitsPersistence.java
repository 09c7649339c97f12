package com.ur.safety.generallimits.domain;

import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

/**
 * The older generation has only the tool, power and momentum limits; elbow and stopping limits
 * are neither stored nor sent.
 */
public class G3GeneralLimitsPersistence extends GeneralLimitsPersistence {

    /**
     * Empty: the four keys the base class writes are all this generation stores.
     */
    @Override
    protected void writeGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
    }

    /**
     * Empty, so the elbow and stopping limits keep the component's values, the defaults for a new
     * component.
     */
    @Override
    protected void readGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
    }
}
