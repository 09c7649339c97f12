/*
 * Answers joint position range queries from the safety limits component held by the settings
 * lookup service, looking it up again on every call instead of keeping it. Most methods pass
 * straight through to that component. hasRestrictions also requires an available controller.
 * isRestricted combines the component, the per-joint position limit flag and the wrist 3 infinite
 * revolutions setting.
 */
package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import javax.inject.Inject;

public class SafetyJointPositionRangeProvider implements JointPositionRangeProvider {
    private final SafetySettingsLookupService safetySettingsLookupService;
    private final JointConfigurationSettings configurationService;
    private ControllerInterface controllerInterface;

    @Inject
    protected SafetyJointPositionRangeProvider(SafetySettingsLookupService safetySettingsLookupService, JointConfigurationSettings configurationService, ControllerInterface controllerInterface) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.configurationService = configurationService;
        this.controllerInterface = controllerInterface;
    }

    /**
     * Like the other pass-through methods, this one needs the component to be present, because
     * getSafetyLimitsComponent unwraps the lookup result directly.
     */
    public boolean withPositionLimits(JointType each) {
        return getSafetyLimitsComponent().getWithPositionLimits(each);
    }

    public double getMaximumCombinedPosition(JointType each) {
        return getSafetyLimitsComponent().getMaximumCombinedJointLimit(each);
    }

    public double getMinimumCombinedPosition(JointType each) {
        return getSafetyLimitsComponent().getMinimumCombinedJointLimit(each);
    }

    public double getMaximumPosition(JointType each, boolean reducedMode) {
        return getSafetyLimitsComponent().getMaximumJointLimit(each, reducedMode);
    }

    public double getMinimumPosition(JointType each, boolean reducedMode) {
        return getSafetyLimitsComponent().getMinimumJointLimit(each, reducedMode);
    }

    public boolean isJointInsideRange(JointType jointType, double value) {
        return getSafetyLimitsComponent().isJointInsideCombinedSafetyLimit(jointType, value);
    }

    public boolean hasRestrictions() {
        return controllerInterface.isControllerAvailable() && hasSafetyLimitsComponent();
    }

    /**
     * A joint counts as restricted when its limits stay within one revolution plus 4 degrees each
     * way. For example, min -360° and max 360° gives true, while min -720° gives false. A missing
     * component counts as restricted. A joint without position limits, or wrist 3 set to infinite
     * revolutions, does not.
     */
    public boolean isRestricted(JointType jointType, boolean reducedMode) {
        if (!hasSafetyLimitsComponent()) return true;
        if (!getSafetyLimitsComponent().getWithPositionLimits(jointType)) return false;
        if(JointType.WRIST3 == jointType && configurationService.infiniteRevolutionsForWrist3()) return false;

        SafetyLimits safetyLimits = getSafetyLimitsComponent().getSafetyLimits(reducedMode);
        double minimumPosition = safetyLimits.getMinJointVector().getJoint(jointType).getTotalAngle();
        double maximumPosition = safetyLimits.getMaxJointVector().getJoint(jointType).getTotalAngle();
        // The total angles are in radians, so the ±364 degree bound is converted before the
        // comparison.
        boolean restricted =  Math.toRadians(-364) <= minimumPosition && maximumPosition <= Math.toRadians(364);
        return restricted;
    }

    private boolean hasSafetyLimitsComponent() {
        return safetySettingsLookupService.getControllerComponent(SafetyLimitsComponent.class).isPresent();
    }

    private SafetyLimitsComponent getSafetyLimitsComponent() {
        // Optional.get throws NoSuchElementException when the component is absent, so callers that
        // may run without it should check hasSafetyLimitsComponent first.
        return safetySettingsLookupService.getControllerComponent(SafetyLimitsComponent.class).get();
    }
}
