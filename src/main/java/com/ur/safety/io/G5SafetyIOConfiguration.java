/*
 * Gives the G5 safety I/O configuration its drop-down options and per-output OSSD flags. The
 * options start from every enum value; automatic-mode safeguard inputs are dropped when no
 * three-position enabling device is configured, and safe-home outputs are removed while safe home
 * is off. Four OSSD flags are held, and an output pair maps to a flag through its A pin divided by
 * two. Every setter fires a property change event named OSSD.
 */
package com.ur.safety.io;

import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.view.constants.dev.TPType;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class G5SafetyIOConfiguration extends AbstractSafetyIOConfiguration {
  /**
   * One flag per output pair, addressed by pin A / 2; for example, A = 6 maps to index 3.
   */
  private boolean[] ossds = new boolean[4];
  private final String OSSD_STR = "OSSD";

  @Override
  public SafetyIOInputFunction[] getSafetyInputDropdownOptions() {
    // EnumSet iterates in declaration order, so the returned array lists functions in enum order.
    Set<SafetyIOInputFunction> result = EnumSet.allOf(SafetyIOInputFunction.class);
    return result.toArray(new SafetyIOInputFunction[0]);
  }

  @Override
  public SafetyIOOutputFunction[] getSafetyOutputDropdownOptions() {
    Set<SafetyIOOutputFunction> result = EnumSet.allOf(SafetyIOOutputFunction.class);
    return result.toArray(new SafetyIOOutputFunction[0]);
  }

  @Override
  public SafetyIOInputFunction[] getSafetyInputDropdownOptions(SafetyControlBoardVersionSite versionSite, SafetyMiscConfiguration miscConfiguration) {
    Set<SafetyIOInputFunction> result = EnumSet.allOf(SafetyIOInputFunction.class);
    // Both conditions must hold: the enabling inputs are unassigned and the teach pendant is not
    // of the three-position type.
    if (is3PENotConfigured(miscConfiguration)) {
      removeAutomaticModeSafeguardFunctions(result);
    }
    return result.toArray(new SafetyIOInputFunction[0]);
  }

  private boolean is3PENotConfigured(SafetyMiscConfiguration miscConfiguration) {
    return getThreePositionEnablingInputs().isUnassigned() && miscConfiguration.getTeachPendant() != TPType.THREE_POSITION_ENABLING;
  }

  @Override
  public SafetyIOOutputFunction[] getSafetyOutputDropdownOptions(SafeHomeConfiguration safeHomeConfiguration) {
    Set<SafetyIOOutputFunction> result = EnumSet.allOf(SafetyIOOutputFunction.class);
    // A null safe-home configuration is treated the same as a disabled one.
    if (safeHomeConfiguration == null || !safeHomeConfiguration.isEnabled()) {
      removeSafeHome(result);
    }
    return result.toArray(new SafetyIOOutputFunction[0]);
  }

  private void removeAutomaticModeSafeguardFunctions(Set<SafetyIOInputFunction> result) {
    result.remove(SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP);
    result.remove(SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP_RESET);
  }

  @Override
  public int sizeOfOSSDs() {
    return ossds.length;
  }

  @Override
  public boolean[] getOSSDs() {
    return Arrays.copyOf(ossds, ossds.length);
  }

  @Override
  public void setOSSDs(final boolean[] values) {
    boolean[] oldValues = ossds;
    // Stores a copy of the given array, so later changes by the caller do not reach it;
    // sizeOfOSSDs then reports the new array's length.
    ossds = Arrays.copyOf(values, values.length);
    fireEvent(new PropertyChangeEvent(this, OSSD_STR, oldValues, ossds));
  }

  @Override
  public boolean hasOSSD(final int index) {
    // An index outside 0 to 3 with the default array throws ArrayIndexOutOfBoundsException.
    return ossds[index];
  }

  @Override
  public void setOSSD(int index, boolean value) {
    boolean oldValue = ossds[index];
    ossds[index] = value;
    fireEvent(new PropertyChangeEvent(this, OSSD_STR, oldValue, value));
  }

    @Override
    public boolean isOSSDEnabled(IOPair ioPair) {
        // Returns false for an unassigned pair without reading the array; a pair with A = 5 reads
        // ossds[2].
        if (ioPair.isAssigned()) {
            return ossds[ioPair.getA() / 2];
        }
        return false;
    }
}
