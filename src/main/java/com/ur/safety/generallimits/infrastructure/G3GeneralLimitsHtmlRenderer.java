/*
 * Gives the shared HTML renderer the G3 page title and four rows: force, power, speed and
 * momentum. Each row has the converter for its display unit and the SI unit name used when SI
 * output is asked for.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.units.Units;

import javax.inject.Inject;

/**
 * The G3 general limits page: force, power, speed and momentum, as on the G3 general limits tab.
 */
public class G3GeneralLimitsHtmlRenderer extends GeneralLimitsHtmlRenderer {

    @Inject
    public G3GeneralLimitsHtmlRenderer(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
        super(text, lookAndFeel, text.safetyTabGeneralLimits());
    }

    @Override
    protected void addRows(LimitRows rows, SafetyLimitsComponent limits) {
        rows.add(text.safetyLabelForce(), limits.getMaximumToolForce(), Units.getNewtonsConverter(), "N");
        rows.add(text.safetyLabelPower(), limits.getMaximumPower(), Units.getWattConverter(), "W");
        // The model keeps speed in m/s; the converter gives the screen's unit unless SI output is
        // asked for.
        rows.add(text.safetyLabelSpeed(), limits.getMaximumToolSpeed(), Units.getMmPerSecondConverter(), "m/s");
        rows.add(text.safetyLabelMomentum(), limits.getMaximumMomentum(), Units.getKgMsConverter(), "kg m/s");
    }
}
