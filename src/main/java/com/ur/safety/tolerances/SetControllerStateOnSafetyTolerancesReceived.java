/*
 * Reacts to newly received safety tolerances by preparing the controller. It resets the
 * installation's output actions, pauses any running program, switches the socket sender to
 * blocking real-robot mode, and then runs a secondary script named set_controller_state built from
 * the installation preamble. It registers itself with the event manager as a strong listener when
 * constructed.
 */
package com.ur.safety.tolerances;

import com.ur.monitor.RobotState;
import com.ur.move.ControllerSocketSender;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.safety.SafetyChangeListener;
import com.ur.util.event.EventManager;

import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;

public class SetControllerStateOnSafetyTolerancesReceived extends SafetyChangeListener.Template {

  private final RobotInstallationLookupService lookupService;
  private ControllerInterface controllerInterface;

  @Inject
  public SetControllerStateOnSafetyTolerancesReceived(EventManager event, RobotInstallationLookupService lookupService,
                                                      ControllerInterface controllerInterface) {
    this.lookupService = lookupService;
    this.controllerInterface = controllerInterface;
    event.addStrongListener(SafetyChangeListener.class, this);
  }

  @Override
  public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
    IOService ioService = lookupService.getInstallation().getComponent(IOService.class);
    // Output actions are reset before anything is sent to the controller.
    ioService.resetOutputActions();

    pauseProgramIfRunning();

    ControllerSocketSender.setRealRobotBlocking();

    ScriptWriter swr = new ScriptWriter();
    swr.defineSecondary("set_controller_state");
    // The preamble is written between defineSecondary and end, so it forms the body of the
    // set_controller_state secondary program.
    lookupService.getInstallation().generatePreambleScript(swr);
    swr.end();

    controllerInterface.runScript(swr.generateScript());

  }

  private void pauseProgramIfRunning() {
    // Uses the latest robot state snapshot; the pause command is sent only when that snapshot
    // shows a program running.
    if (RobotState.getLatestRobotState().programRunning) {
      controllerInterface.runScript("pause program\n");
    }
  }

}
