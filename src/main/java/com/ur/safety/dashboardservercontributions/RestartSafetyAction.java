/*
 * A dashboard command matching "restart safety" that sends a restart script to the controller and
 * replies with a status text.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.polyscope.controllerinterface.ControllerInterface;

import javax.inject.Inject;

public final class RestartSafetyAction implements DashBoardAction {

    private final static ScriptActionDefinitionParser RESTART_SAFETY = new ScriptActionDefinitionParser("restart safety");

    private final ControllerInterface controllerInterface;

    @Inject
    public RestartSafetyAction(ControllerInterface controllerInterface) {
        this.controllerInterface = controllerInterface;
    }

    @Override
    public boolean canHandleMessage(String input) {
        return RESTART_SAFETY.isMatch(input);
    }

    @Override
    public String execute(String input) {
        // The script is only sent while connected; otherwise the reply text is the only effect and
        // nothing reaches the controller.
        if (controllerInterface.isConnected()) {
            controllerInterface.runScript("restart scb\n");
            return "Restarting safety";
        } else {
            return "Not connected to controller";
        }
    }
}
