package com.ur.safety.io;

import com.ur.safety.checksum.ChecksumVersion;

import java.util.EnumSet;
import java.util.Set;

/**
 * Names the safety output functions with their Options key prefixes and the checksum version each
 * needs; keys are the prefix plus "A" or "B".
 */
public enum SafetyIOOutputFunction {

  UNASSIGNED("unnasigned"),
  SYSTEM_EMERGENCY_STOP("systemEmergencyStopOutput"),
  ROBOT_MOVING("robotMovingOutput"),
  ROBOT_NOT_STOPPING("robotNotStoppingOutput"),
  REDUCED_MODE("reducedModeOutput"),
  NOT_REDUCED_MODE("notReducedModeOutput"),
  SAFE_HOME("safeHomeOutput");

  private final String property;

  SafetyIOOutputFunction(String property) {
    this.property = property;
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
   * Dropping UNASSIGNED means its property never becomes a key; the set iterates in declaration
   * order, which fixes the output byte order the parser reads.
   */
  public static Set<SafetyIOOutputFunction> valuesToPersist() {
    Set<SafetyIOOutputFunction> result = EnumSet.allOf(SafetyIOOutputFunction.class);
    // If there are any that should not be persisted
    result.remove(UNASSIGNED);
    return result;
  }

  /**
   * Only SAFE_HOME depends on the version, counting from VERSION_5_2; every current constant is
   * listed, so default is reached by none.
   */
  public boolean isSupported(ChecksumVersion version) {
    switch (this) {
      case UNASSIGNED:
      case SYSTEM_EMERGENCY_STOP:
      case ROBOT_MOVING:
      case ROBOT_NOT_STOPPING:
      case REDUCED_MODE:
      case NOT_REDUCED_MODE:
        return true;
      case SAFE_HOME:
        return version.atLeast(ChecksumVersion.VERSION_5_2);
      default:
        return false;
    }
  }
}
