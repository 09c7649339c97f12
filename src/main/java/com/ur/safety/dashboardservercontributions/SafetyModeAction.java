/*
 * A read-only dashboard command "safetymode" that replies with the aggregated safety mode taken
 * from the latest SafetyStatus supplied by the recipe.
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
public class SafetyModeAction extends DashBoardAction.Base  {

    private final Provider<SafetyStatus> latestSafetyStatus;

    @Inject
    public SafetyModeAction(@Source(SafetyStatus.class) Recipe<SafetyStatus> recipe) {
        super("safetymode");
        this.latestSafetyStatus = recipe.lastProvider();
    }

    @Override
    public String execute(String input) {
        // get() runs on each request, so the reply shows the status current at that moment and not
        // the status at construction.
        return "Safetymode: "+ latestSafetyStatus.get().getAggregatedSafetyMode();
    }
}
