/*
 * Validates a loaded installation in two steps. It first checks that the stored safety checksum
 * matches one recomputed from the setup. It then runs the upgrade strategies in ascending version
 * order for versions the setup hasn't reached. A checksum mismatch is logged and gives ERROR, and
 * a strategy returning false gives DECLINED. Otherwise the result is VALID. The error message is
 * always the checksum-failure message.
 */
package com.ur.safety.installation;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.SetInstallationValidator;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;

import gui.tools.ErrorMessageProvider;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

public class UpgradeChainOnSetInstallationValidator implements SetInstallationValidator {
  private final SortedSet<UpgradeStrategy> upgradeStrategies;
  private final SafetySettingsLookupService lookupService;
  private final ErrorMessageProvider messageProvider;

  @Inject
  UpgradeChainOnSetInstallationValidator(Set<UpgradeStrategy> strategies, SafetySettingsLookupService lookupService, ErrorMessageProvider messageProvider) {
    this.lookupService = lookupService;
    this.messageProvider = messageProvider;
    // The TreeSet orders strategies by version. Two strategies with equal versions compare as 0,
    // so only the first one added is kept.
    this.upgradeStrategies = new TreeSet<UpgradeStrategy>(new UpgradeStrategyComparator());
    upgradeStrategies.addAll(strategies);
  }

  @Override
  public Validity validate(@SuppressWarnings("UnusedDeclaration") Installation toValidate) {
    SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
    if (!isMatchingCRCs(toValidate)) {
      return Validity.ERROR;
    }

    // Runs in ascending version order, and a strategy runs only if the setup's checksum version
    // isn't at least its own. Example: a setup at version 2 with strategies for 1, 2 and 3 runs
    // only the one for 3. The version is re-read on each pass, so the check sees any version an
    // earlier strategy set.
    for (UpgradeStrategy each : upgradeStrategies) {
      if (!safetySetup.getComponent(VersionComponent.class).getChecksumVersion().atLeast(each.getStrategyVersion())) {
        if (!each.upgrade(safetySetup)) {
          // Stops at the first strategy that declines; changes made by earlier strategies stay in
          // the setup.
          return Validity.DECLINED;
        }
      }
    }
    return Validity.VALID;
  }

  @Override
  public ErrorMessage getErrorMessage(@SuppressWarnings("UnusedDeclaration") Installation toValidate) {
    return messageProvider.checksumFailedWhenLoadingSafetySettings();
  }

  /**
   * Compares the CRC recorded when the setup was loaded with one generated from its current
   * contents. On a mismatch, the log shows the file name and both values.
   */
  protected boolean isMatchingCRCs(Installation toValidate) {
    SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
    String loadedCRC = safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
    String generatedCRC = lookupService.generateChecksum(safetySetup);
    boolean result = EqualsUtil.equals(loadedCRC, generatedCRC);
    if (!result) {
      Log.error("Failed loading installation " + toValidate.getMetaData(PersistanceMetaData.class).fileName() +
              "\n   Expected CRC: " + loadedCRC +
              "\n   but was:      " + generatedCRC
      );
    }

    return result;
  }

  @SuppressWarnings("NullableProblems")
  private class UpgradeStrategyComparator implements Comparator<UpgradeStrategy> {
    @Override
    public int compare(UpgradeStrategy o1, UpgradeStrategy o2) {
      return o1.getStrategyVersion().compareTo(o2.getStrategyVersion());
    }
  }
}
