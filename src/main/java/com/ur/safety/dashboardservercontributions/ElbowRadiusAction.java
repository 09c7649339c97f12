/*
 * Each execute call reads the provider afresh and ignores the input text. It converts the radius
 * to SI units, and a missing position yields a fixed reply instead.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.math.Length;
import com.ur.safety.ElbowPosition;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Dashboard command that reports the elbow radius, in metres, from the latest elbow position the
 * controller sent.
 */
@ReadOnlyDashboardAction
public class ElbowRadiusAction extends DashBoardAction.Base {

    private final Provider<ElbowPosition> latestElbowPosition;

    @Inject
    public ElbowRadiusAction(Provider<ElbowPosition> latestElbowPosition) {
        super("elbowradius");
        this.latestElbowPosition = latestElbowPosition;
    }

    @Override
    public String execute(String input) {
        ElbowPosition elbowPosition = latestElbowPosition.get();
        // No position available is answered with a reply rather than an exception.
        if (elbowPosition == null) {
            return "Elbowradius: unknown";
        }
        return "Elbowradius: " + elbowPosition.getRadius().getIn(Length.Unit.SI);
    }
}
