/*
 * Command-line tool that brings each given installation file's stored safety checksum into line
 * with its safety setup. The constructor builds the service graph once and sets both safety
 * control board versions to 0.0.0. Each path is then loaded, its checksum is generated from the
 * SafetySetup component and written to the VersionComponent, and the file is saved. The first
 * IOException logs an error and exits with status 1, so files listed after it are left untouched.
 * The tool exits with 0 once every file has been processed.
 */
package com.ur.safety;

import com.ur.injection.Builder;
import com.ur.lang.Defense;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.version.Version;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.util.logging.Log;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.URGUI;

import java.io.File;
import java.io.IOException;

/**
 * Simple command-line that accepts paths to installation files and updates
 * their Safety CRC to conform with their Safety configuration
 */
public final class SafetyCRCUpdater {

  /**
   * One service graph is shared by every file in the run.
   */
  private final Builder builder = URGUI.bindServices(null);

  private SafetyCRCUpdater() {
    // The versions are registered before any checksum is generated; updateSafetyCRCInInstallation
    // only runs after construction.
    Version safetyAVersion = new Version("URSafetyA", 0, 0, 0, "");
    Version safetyBVersion = new Version("URSafetyB", 0, 0, 0, "");
    (builder.get(SafetyControlBoardVersionSite.class)).setSafetyControlBoardVersions(safetyAVersion, safetyBVersion, true);
  }

  private void updateSafetyCRCInInstallation(File installationFile) throws IOException {
    Installation installation = RobotInstallationPersistence.load(installationFile);
    SafetySetup safetySetup = installation.getComponent(SafetySetup.class);
    // The checksum is computed from the safety setup as loaded from the file.
    String crc = (builder.get(SafetySettingsLookupService.class)).generateChecksum(safetySetup);
    (safetySetup.getComponent(VersionComponent.class)).setCRCValue(crc);
    (builder.get(RobotInstallationSite.class)).setInstallation(installation);
    RobotInstallationPersistence.save(installation);
  }

  public static void main(String[] args) {
    // An empty argument list fails this precondition before any services are built.
    Defense.isCondition(args.length > 0,
        "At least one installation file path expected. \nIf generating test cases, argument must be a valid .xml file");

    SafetyCRCUpdater updater = new SafetyCRCUpdater();
    for (String each : args) {
      try {
        updater.updateSafetyCRCInInstallation(new File(each));
      } catch (IOException e) {
        Log.error("Failed to update Safety CRC for Installation", e);
        // Files saved before the failure keep their new checksum; later files are not processed.
        System.exit(1);
      }
    }
    System.exit(0);
  }

}
