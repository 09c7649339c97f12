/*
 * Stores and restores the four limits the newer generation adds (elbow speed, elbow force,
 * stopping distance and stopping time) under their own keys in one mode's section. The base class
 * calls these hooks for each mode, after the four shared limits.
 */
package com.ur.safety.generallimits.domain;

import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

/**
 * The newer generation adds the elbow speed and force and the stopping distance and time.
 */
public class G5GeneralLimitsPersistence extends GeneralLimitsPersistence {

    @Override
    protected void writeGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
        // Each key holds only the value of the mode whose section this is; the base class's second
        // call writes the other mode.
        section.setDouble("maxElbowSpeed", value(component.getMaximumElbowSpeed(), reduced));
        section.setDouble("maxElbowForce", value(component.getMaximumElbowForce(), reduced));
        section.setDouble("maxStoppingDistance", value(component.getMaximumStoppingDistance(), reduced));
        section.setDouble("maxStoppingTime", value(component.getMaximumStoppingTime(), reduced));
    }

    @Override
    protected void readGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
        // An absent key reads as NaN, which read turns back into the unchanged pair, so a section
        // without these keys keeps the current value.
        component.setMaximumElbowSpeed(read(component.getMaximumElbowSpeed(), reduced, section.getDouble("maxElbowSpeed", Double.NaN), SPEED));
        component.setMaximumElbowForce(read(component.getMaximumElbowForce(), reduced, section.getDouble("maxElbowForce", Double.NaN), FORCE));
        component.setMaximumStoppingDistance(read(component.getMaximumStoppingDistance(), reduced, section.getDouble("maxStoppingDistance", Double.NaN), LENGTH));
        component.setMaximumStoppingTime(read(component.getMaximumStoppingTime(), reduced, section.getDouble("maxStoppingTime", Double.NaN), TIME));
    }
}
