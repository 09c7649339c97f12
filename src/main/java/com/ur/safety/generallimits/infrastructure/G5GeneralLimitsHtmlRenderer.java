/*
 * Gives the shared HTML renderer the robot limits title and eight rows: power, momentum, stopping
 * time and distance, and TCP and elbow speed and force. Each row has a display converter and the
 * SI unit name used when SI output is asked for.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.units.Units;

import javax.inject.Inject;

/**
 * The G5 robot limits page: the eight limits of the G5 robot limits screen, in its order.
 */
public class G5GeneralLimitsHtmlRenderer extends GeneralLimitsHtmlRenderer {

    @Inject
    public G5GeneralLimitsHtmlRenderer(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
        super(text, lookAndFeel, text.safetyTabRobotLimits());
    }

    @Override
    protected void addRows(LimitRows rows, SafetyLimitsComponent limits) {
        rows.add(text.power(), limits.getMaximumPower(), Units.getWattConverter(), "W");
        rows.add(text.momentum(), limits.getMaximumMomentum(), Units.getKgMsConverter(), "kg m/s");
        // Stopping time and distance appear here but not on the G3 page.
        rows.add(text.stoppingTime(), limits.getMaximumStoppingTime(), Units.getTimeConverter(), "s");
        rows.add(text.stoppingDistance(), limits.getMaximumStoppingDistance(), Units.getMetersConverter(), "m");
        rows.add(text.tcpSpeed(), limits.getMaximumToolSpeed(), Units.getMmPerSecondConverter(), "m/s");
        rows.add(text.tcpForce(), limits.getMaximumToolForce(), Units.getNewtonsConverter(), "N");
        // Elbow speed uses the same converter and SI unit name as TCP speed.
        rows.add(text.elbowSpeed(), limits.getMaximumElbowSpeed(), Units.getMmPerSecondConverter(), "m/s");
        rows.add(text.elbowForce(), limits.getMaximumElbowForce(), Units.getNewtonsConverter(), "N");
    }
}
