/*
 * Builds a new default installation when the robot is initialized, saves it, makes it current and
 * applies its safety settings to the controller without asking the user. Joint limits and the IMMI
 * type are set first, so that FinalizeCreationOfSafety computes the checksum over those values.
 * The installation is saved and set on the site before the caretaker applies the changes.
 */
package com.ur.safety.installation;

import com.ur.injection.Builder;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.immi.ImmiType;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.InitializeRobotListener;

import javax.inject.Inject;
import javax.inject.Provider;

public class CreateDefaultSafetyOnInitializeRobotListener implements InitializeRobotListener {

  private final RobotInstallationSite installationSite;
  private final Builder builder;
  private final Provider<JointConfigurationSettings> configurationSettingsProvider;
  private final SafetySettingsLookupService safetyLookupService;

  /**
   * The constructor is private, so instances come only from the injector.
   */
  @Inject
  private CreateDefaultSafetyOnInitializeRobotListener(RobotInstallationSite installationSite,
                                                       Builder builder,
                                                       Provider<JointConfigurationSettings> configurationSettingsProvider,
                                                       SafetySettingsLookupService safetySettingsLookupService) {
    this.installationSite = installationSite;
    this.builder = builder;
    this.configurationSettingsProvider = configurationSettingsProvider;
    this.safetyLookupService = safetySettingsLookupService;
  }

  @Override
  public void initializeRobot(boolean euromapEnabled) {
    // The provider is read on each call, so the joint defaults reflect the settings at
    // initialization time.
    JointConfigurationSettings configurationSettings = configurationSettingsProvider.get();
    Installation newInstallation = builder.get(Installation.class);

    SafetySetup safetySetup = newInstallation.getComponent(SafetySetup.class);
    safetySetup.getComponent(SafetyLimitsComponent.class).initJointsLimitstoDefaultValues(configurationSettings);
    safetySetup.getComponent(SafetyMiscConfiguration.class).setImmiType(euromapEnabled ? ImmiType.E67 : ImmiType.NOT_PRESENT);
    // Built directly rather than injected, with the same lookup service. It stores a checksum over
    // the setup as the lines above left it.
    new FinalizeCreationOfSafety(safetyLookupService).postCreate(newInstallation);
    RobotInstallationPersistence.save(newInstallation);
    installationSite.setInstallation(newInstallation);
    // AskUserToApply.NoConfirmation requests that the settings be applied to the controller
    // without a user prompt.
    safetyLookupService.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation, false);
  }
}
