/*
 * A read-only dashboard command "safetystatus" that replies with the safety mode of the latest
 * SafetyStatus supplied by the recipe.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.safety.SafetyStatus;

import javax.inject.Inject;
import javax.inject.Provider;

@ReadOnlyDashboardAction
public class SafetyStatusAction extends DashBoardAction.Base  {

    private final Provider<SafetyStatus> latestSafetyStatus;

    @Inject
    public SafetyStatusAction(@Source(SafetyStatus.class) Recipe<SafetyStatus> recipe) {
        super("safetystatus");
        this.latestSafetyStatus = recipe.lastProvider();
    }

    @Override
    public String execute(String input) {
        // This reads getSafetyMode, where SafetyModeAction reads getAggregatedSafetyMode of the
        // same status.
        return "Safetystatus: "+ latestSafetyStatus.get().getSafetyMode();
    }
}
