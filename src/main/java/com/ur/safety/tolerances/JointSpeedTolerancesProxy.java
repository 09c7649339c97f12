/*
 * Gives code that expects JointTolerances the per-joint speed tolerances. It reads the current
 * SafetyComplianceTolerances from the lookup service on each call, and returns that object's array
 * as is rather than a copy.
 */
package com.ur.safety.tolerances;

import com.ur.polyscope.robot.configuration.joint.JointTolerances;
import com.ur.safety.SafetySettingsLookupService;

import javax.inject.Inject;

public class JointSpeedTolerancesProxy implements JointTolerances {

  private SafetySettingsLookupService safetySettingsLookupService;

  @Inject
  public JointSpeedTolerancesProxy(SafetySettingsLookupService safetySettingsLookupService) {
    this.safetySettingsLookupService = safetySettingsLookupService;
  }

  public double[] getJointSpeedTolerances() {
    return safetySettingsLookupService.getSafetyComplianceTolerances().getJointSpeedTolerance();
  }
}
