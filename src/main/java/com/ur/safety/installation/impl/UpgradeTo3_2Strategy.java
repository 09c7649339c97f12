/*
 * Upgrades a loaded safety setup to the 3.2 checksum scheme after checking that it is intact.
 * upgrade recomputes the checksum through the lookup service and compares it with the CRC stored
 * when the setup was loaded. A valid setup still at version 1.0 has its checksum version raised to
 * the latest one the control board supports, and a fresh CRC is written. A mismatch shows a modal
 * error dialog built from the text resource and makes upgrade return false.
 */
package com.ur.safety.installation.impl;

import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.dialog.ErrorMessage;

import gui.tools.URDialogCreator;

import javax.inject.Inject;

public class UpgradeTo3_2Strategy implements UpgradeStrategy {

  private final SafetySettingsLookupService safetyLookup;
  private SafetyControlBoardVersionSite versionSite;
  private final SafetyTextResource textResource;

  @Inject
  public UpgradeTo3_2Strategy(SafetySettingsLookupService safetyLookup,
                              SafetyControlBoardVersionSite versionSite,
                              SafetyTextResource textResource) {
    this.safetyLookup = safetyLookup;
    this.versionSite = versionSite;
    this.textResource = textResource;
  }

  @Override
  public ChecksumVersion getStrategyVersion() {
    return ChecksumVersion.VERSION_3_2;
  }

  @Override
  public boolean upgrade(SafetySetup safetySetup) {
    ChecksumVersion checksumVersion = safetySetup.getComponent(VersionComponent.class).getChecksumVersion();
    String loadedCRCValue = safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
    String thisCrc = safetyLookup.generateChecksum(safetySetup);

    boolean isValid = EqualsUtil.equals(loadedCRCValue, thisCrc);
    // A valid setup already past 1.0 is left as it is and still reports true.
    if (isValid && checksumVersion.equals(ChecksumVersion.VERSION_1_0)) {
      safetySetup.getComponent(VersionComponent.class).setChecksumVersion(versionSite.getSafetyFeatureSupport().latestChecksum());
      // Computed again after the version is replaced rather than reusing thisCrc, so the stored
      // CRC is taken from the setup in its updated state.
      safetySetup.getComponent(VersionComponent.class).setCRCValue(safetyLookup.generateChecksum(safetySetup));
    }

    // A corrupted setup is only reported here; nothing in it is changed, and the false result
    // tells the caller.
    if (!isValid) {
      informUserOfCorruptedSafetySetup();
    }
    return isValid;
  }

  public ErrorMessage checksumFailedWhenLoadingSafetySettings() {
    return new ErrorMessage(textResource.errorChecksumFailedWhenLoadingSafetySettingsTitle(),
        textResource.errorChecksumFailedWhenLoadingSafetySettingsExplanation());
  }

  void informUserOfCorruptedSafetySetup() {
    URDialogCreator.showErrorDialog(checksumFailedWhenLoadingSafetySettings());
  }

}
