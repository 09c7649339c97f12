/*
 * G3 variant of the pin-pair configuration, deciding which functions the I/O dropdowns offer and
 * reporting no OSSD outputs. The option lists without arguments offer every input function and
 * every output function except safe home. The version-aware input list also drops the
 * three-position enabling input when the control board lacks it. It drops the operational mode
 * input when that switch is unsupported or unassigned, and it drops both automatic-mode safeguard
 * functions. The OSSD methods do nothing or return empty, zero or false.
 */
package com.ur.safety.io;

import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.util.EnumSet;
import java.util.Set;

public class G3SafetyIOConfiguration extends AbstractSafetyIOConfiguration {


  @Override
  public SafetyIOInputFunction[] getSafetyInputDropdownOptions() {
    Set<SafetyIOInputFunction> result = EnumSet.allOf(SafetyIOInputFunction.class);
    // EnumSet iterates in declaration order, so the array lists the options in enum order.
    return result.toArray(new SafetyIOInputFunction[0]);
  }

  @Override
  public SafetyIOOutputFunction[] getSafetyOutputDropdownOptions() {
    Set<SafetyIOOutputFunction> result = EnumSet.allOf(SafetyIOOutputFunction.class);
    removeSafeHome(result);
    return result.toArray(new SafetyIOOutputFunction[0]);
  }

  @Override
  public SafetyIOInputFunction[] getSafetyInputDropdownOptions(SafetyControlBoardVersionSite versionSite,
                                                               SafetyMiscConfiguration miscConfiguration) {
    Set<SafetyIOInputFunction> result = EnumSet.allOf(SafetyIOInputFunction.class);
    // miscConfiguration is not consulted by this variant.
    removeThreePositionsSwitchIfNotSupported(versionSite, result);
    // Depends on the current assignment. For example, with switch support but (255,255) in the
    // three-position slot, operational mode stays hidden until that input gets a pair.
    removeOperationalModeIfNotSupported(versionSite, result);
    removeAutomaticModeSafeguard(result);
    return result.toArray(new SafetyIOInputFunction[0]);

  }

  @Override
  public SafetyIOOutputFunction[] getSafetyOutputDropdownOptions(SafeHomeConfiguration safeHomeConfiguration) {
    // safeHomeConfiguration is ignored, so safe home is never offered here.
    return getSafetyOutputDropdownOptions();
  }

  @Override
  public int sizeOfOSSDs() {
    // Zero agrees with the empty array from getOSSDs, and both setters below discard their
    // arguments.
    return 0;
  }

  @Override
  public boolean[] getOSSDs() {
    return new boolean[0];
  }

  @Override
  public void setOSSDs(boolean[] values) {}

  @Override
  public boolean hasOSSD(int index) {
    return false;
  }

  @Override
  public void setOSSD(int index, boolean value) {}

  @Override
  public boolean isOSSDEnabled(IOPair ioPair) {
    return false;
  }

  protected void removeOperationalModeIfNotSupported(SafetyControlBoardVersionSite versionSite, Set<SafetyIOInputFunction> result) {
    if (!isThreePositionSwitchSupported(versionSite) || getThreePositionEnablingInputs().isUnassigned()) {
      result.remove(SafetyIOInputFunction.OPERATIONAL_MODE_INPUT);
    }
  }

  protected void removeThreePositionsSwitchIfNotSupported(SafetyControlBoardVersionSite versionSite, Set<SafetyIOInputFunction> result) {
    if (!isThreePositionSwitchSupported(versionSite)) {
      result.remove(SafetyIOInputFunction.THREE_POSITION_ENABLING_INPUT);
    }
  }

  protected boolean isThreePositionSwitchSupported(SafetyControlBoardVersionSite versionSite) {
    return versionSite.getSafetyFeatureSupport().supportsThreePositionSwitch();
  }

  protected void removeAutomaticModeSafeguard(Set<SafetyIOInputFunction> result) {
    result.remove(SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP);
    result.remove(SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP_RESET);
  }
}
