package com.ur.safety;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Renders a safety setup as one HTML page per bound contribution, in binding order.
 */
public class SafetySetupToHtmlRenderer {

    /**
     * CONVERTED shows values in the units of the screens; UNCONVERTED shows them as the controller
     * holds them (SI units), for confirming a setup sent to the controller.
     */
    public enum DisplayUnits { CONVERTED, UNCONVERTED }

    /**
     * Pages follow this set's iteration order.
     */
    private final Set<SafetySetupToHtmlContribution> contributions;
    /**
     * CONVERTED until setDisplayUnits changes it; the choice holds for every later call.
     */
    private DisplayUnits displayUnits = DisplayUnits.CONVERTED;

    @Inject
    public SafetySetupToHtmlRenderer(Set<SafetySetupToHtmlContribution> contributions) {
        this.contributions = contributions;
    }

    public Iterable<HTMLPage> generateContent(SafetySetup safetySetup) {
        boolean useSIUnits = displayUnits == DisplayUnits.UNCONVERTED;
        List<HTMLPage> pages = new ArrayList<HTMLPage>();
        for (SafetySetupToHtmlContribution each : contributions) {
            // One page per contribution; no contribution is skipped.
            pages.add(each.createContributedPage(safetySetup, useSIUnits));
        }
        // A new list each call, so a caller may keep it while the units change.
        return pages;
    }

    public void setDisplayUnits(DisplayUnits displayUnits) {
        this.displayUnits = displayUnits;
    }
}
