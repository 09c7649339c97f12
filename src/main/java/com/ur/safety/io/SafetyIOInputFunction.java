package com.ur.safety.io;

import com.ur.safety.checksum.ChecksumVersion;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Names the safety input functions, the Options key prefix for each, and the checksum version from
 * which each exists. The A and B keys are the prefix plus "A" or "B", such as
 * "emergencyStopInputA".
 */
public enum SafetyIOInputFunction {

  UNASSIGNED("unassigned"),
  EMERGENCY_STOP("emergencyStopInput"),
  REDUCED_MODE("reducedModeInput"),
  SAFEGUARD_STOP_RESET("safeguardStopResetInput"),
  THREE_POSITION_ENABLING_INPUT("threePositionEnablingInput"),
  OPERATIONAL_MODE_INPUT("operationalModeInput"),
  AUTOMATIC_MODE_SAFEGUARD_STOP("automaticModeSafeguardStopInput"),
  AUTOMATIC_MODE_SAFEGUARD_STOP_RESET("automaticModeSafeguardStopResetInput");

  private final String property;

  SafetyIOInputFunction(String property) {
    this.property = property;
  }

  /**
   * Uses values(), so unlike valuesToPersist the result includes UNASSIGNED's property.
   */
  public static String[] getPropertyNames() {
    List<String> result = new ArrayList<>();
    for (SafetyIOInputFunction each : SafetyIOInputFunction.values()) {
      result.add(each.getProperty());
    }
    return result.toArray(new String[]{});
  }

  public String getProperty() {
    return property;
  }

  public String getPropertyForA() {
    return property + "A";
  }

  public String getPropertyForB() {
    return property + "B";
  }

  /**
   * IOContribution and the parser skip unsupported functions, so this decides which keys and bytes
   * exist for a version. A version at least VERSION_3_2 but not VERSION_5_4 yields five of the
   * seven persisted inputs.
   */
  public boolean isSupported(ChecksumVersion version) {
    switch (this) {
      case UNASSIGNED:
      case EMERGENCY_STOP:
      case REDUCED_MODE:
      case SAFEGUARD_STOP_RESET:
        return true;
      case THREE_POSITION_ENABLING_INPUT:
      case OPERATIONAL_MODE_INPUT:
        return version.atLeast(ChecksumVersion.VERSION_3_2);
      case AUTOMATIC_MODE_SAFEGUARD_STOP:
      case AUTOMATIC_MODE_SAFEGUARD_STOP_RESET:
        return version.atLeast(ChecksumVersion.VERSION_5_4);
      default:
        return false;
    }
  }

  /**
   * Builds a new EnumSet on each call, iterating in declaration order; that order fixes the byte
   * order the parser reads.
   */
  public static Set<SafetyIOInputFunction> valuesToPersist() {
    Set<SafetyIOInputFunction> result = EnumSet.allOf(SafetyIOInputFunction.class);
    // If there are any that should not be persisted
    result.remove(UNASSIGNED);
    return result;
  }
}
