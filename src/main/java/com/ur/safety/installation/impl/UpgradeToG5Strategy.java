/*
 * Asks the user whether a loaded safety setup should be converted to the G5 format and, if they
 * agree, runs every injected converter on the component it handles. The question and the
 * conversion both walk the same injected set of converters, each of which names its own component
 * type. The question lists the items each converter reports as affected for that component. The
 * kind of dialog depends on whether the lookup service holds a controller safety setup: an
 * information dialog without one, a confirmation dialog with one. upgrade returns whether OK was
 * pressed, so false means the setup was left unconverted.
 */
package com.ur.safety.installation.impl;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.impl.SafetyConfirmationMessageProvider;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.InformationMessage;

import gui.tools.URDialogCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class UpgradeToG5Strategy implements UpgradeStrategy {

  private final SafetySettingsLookupService lookupService;
  private final SafetyConfirmationMessageProvider safetyConfirmationMessageProvider;
  private final Set<SafetySetupConverter> converters;
  private final SafetyTextResource safetyTextResource;

  @Inject
  private UpgradeToG5Strategy(SafetySettingsLookupService lookupService,
                              SafetyConfirmationMessageProvider safetyConfirmationMessageProvider,
                              Set<SafetySetupConverter> converters,
                              SafetyTextResource safetyTextResource) {
    this.lookupService = lookupService;
    this.safetyConfirmationMessageProvider = safetyConfirmationMessageProvider;
    this.converters = converters;
    this.safetyTextResource = safetyTextResource;
  }

  @Override
  public ChecksumVersion getStrategyVersion() {
    return ChecksumVersion.VERSION_5_0;
  }

  @Override
  public boolean upgrade(SafetySetup safetySetup) {
    boolean performConversion = confirmConversionOfSafetyToG5(safetySetup);
    if (performConversion) {
      performConversionOfSafety(safetySetup);
    }
    return performConversion;
  }

  private boolean confirmConversionOfSafetyToG5(SafetySetup safetySetup) {
    if (!lookupService.getControllerSafetySetup().isPresent()) {
      InformationMessage message = safetyConfirmationMessageProvider.informConvertSafetyToG5OrUseLoaded(getAffectedG3SafetyItems(safetySetup));
      // Even though this dialog is only informational, only an OK result counts as consent, and
      // any other return value skips the conversion.
      return URDialogCreator.informMessageDialog(message) == DialogReturnValue.OK;
    }
    ConfirmationMessage message = safetyConfirmationMessageProvider.confirmConvertSafetyToG5OrUseLoaded(getAffectedG3SafetyItems(safetySetup));
    return URDialogCreator.confirmMessageDialog(message) == DialogReturnValue.OK;
  }

  private void performConversionOfSafety(SafetySetup safetySetup) {
    // Converters run in the set's iteration order, and each one receives only the component of the
    // type it declares.
    for (SafetySetupConverter each : converters) {
      each.convertToG5(safetySetup.getComponent(each.getComponentType()));
    }
  }

  private List<String> getAffectedG3SafetyItems(SafetySetup safetySetup) {
    // Items are appended converter by converter, with duplicates across converters kept, so the
    // dialog gets an empty list when no converter reports anything.
    ArrayList<String> unsupportedItems = new ArrayList<>();
    for (SafetySetupConverter each : converters) {
      SafetySetupComponent component = safetySetup.getComponent(each.getComponentType());
      unsupportedItems.addAll(each.getAffectedG3SafetyItems(component, safetyTextResource));
    }
    return unsupportedItems;
  }
}
