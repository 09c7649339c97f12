/*
 * Completes a newly created installation's safety setup. It sets the IMMI type to E67 when Euromap
 * 67 support is available and to NOT_PRESENT otherwise. It then computes a checksum over the whole
 * setup, stores it as the CRC value in the setup's VersionComponent, and writes the setup back
 * into the installation. The IMMI type is set first so that the checksum covers it.
 */
package com.ur.safety.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.immi.ImmiType;

import gui.tools.Euromap67Support;

import javax.inject.Inject;

public class FinalizeCreationOfSafety implements PostCreateInstallation {
  private SafetySettingsLookupService safetySettingsLookupService;

  @Inject
  FinalizeCreationOfSafety(SafetySettingsLookupService safetySettingsLookupService) {
    this.safetySettingsLookupService = safetySettingsLookupService;
  }

  @Override
  public void postCreate(Installation robotInstallation) {
    SafetySetup safetySetup = robotInstallation.getComponent(SafetySetup.class);
    SafetyMiscConfiguration miscConfiguration = safetySetup.getComponent(SafetyMiscConfiguration.class);
    miscConfiguration.setImmiType(getImmiType());

    safetySetup = robotInstallation.getComponent(SafetySetup.class);
    initializeCrc(robotInstallation, safetySetup);
  }

  private ImmiType getImmiType() {
    return Euromap67Support.isEuromap67Available() ? ImmiType.E67 : ImmiType.NOT_PRESENT;
  }

  /**
   * The checksum covers the whole setup, so this has to run after every other change to it; any
   * later change would no longer match the stored CRC value.
   */
  private void initializeCrc(Installation robotInstallation, SafetySetup safetySetup) {
    String crcValue = safetySettingsLookupService.generateChecksum(safetySetup);
    VersionComponent versionComponent = safetySetup.getComponent(VersionComponent.class);
    versionComponent.setCRCValue(crcValue);
    robotInstallation.setComponent(safetySetup);
  }
}
