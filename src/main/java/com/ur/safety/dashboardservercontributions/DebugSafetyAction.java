package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.monitor.model.CRCCheck;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Development command that reports the checksum of the active safety setup next to the last CRC
 * the controller sent, to find a safety mismatch.
 */
@ReadOnlyDashboardAction
public class DebugSafetyAction extends DashBoardAction.Base {

    private final SafetySettingsLookupService lookupService;
    private final Provider<CRCCheck> latestCRCCheck;

    @Inject
    public DebugSafetyAction(SafetySettingsLookupService lookupService, @Source(CRCCheck.class) Recipe<CRCCheck> crcCheckRecipe) {
        super("debug safety");
        this.lookupService = lookupService;
        // lastProvider gives the latest CRCCheck at each call, not the one present when this
        // action was built.
        this.latestCRCCheck = crcCheckRecipe.lastProvider();
    }

    @Override
    public String execute(String input) {
        // The checksum is computed anew on every call from the setup held at that moment.
        return "Safety checksum: " + lookupService.generateChecksum(lookupService.getSafetySetup())
                + ", controller: " + latestCRCCheck.get();
    }
}
