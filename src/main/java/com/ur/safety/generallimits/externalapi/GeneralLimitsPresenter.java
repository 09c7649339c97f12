/*
 * A singleton that keeps a GeneralLimitsView in step with the SafetyLimitsComponent of the current
 * safety setup. It looks the setup up again on each use and does not cache it. setView must come
 * before activate, canSwitchToFactoryPreset or selectFactoryPreset, because those call the view
 * without a null check. reset and the lock callbacks do nothing while no view is set. Each setter
 * checks both of its values in SI units against the same bounds the input binder uses, and it
 * stores the limit only when both pass.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Presenter of the robot limits screen: a factory preset or custom values, written straight into
 * the safety setup's limits component. A custom value outside its range (the range the input
 * binder shows) is not kept; its field keeps showing the error until it is mended.
 */
@Singleton
public class GeneralLimitsPresenter implements ReloadOnSafetyLoaded, SafetyLock.SafetyLockListener {

    private final SafetySettingsLookupService lookupService;
    private final SafetyLock safetyLock;
    private final RobotConfigurationProvider robot;
    /**
     * Null until setView is called.
     */
    private GeneralLimitsView view;

    @Inject
    public GeneralLimitsPresenter(SafetySettingsLookupService lookupService, SafetyLock safetyLock,
                                  RobotConfigurationProvider robot) {
        this.lookupService = lookupService;
        this.safetyLock = safetyLock;
        this.robot = robot;
    }

    public void setView(GeneralLimitsView view) {
        this.view = view;
        // Registering here lets later lock changes enable or disable the view's inputs.
        safetyLock.addSafetyLockListener(this);
    }

    public void activate() {
        updateView();
    }

    public void deactivate() {
        // Nothing to do here.
    }

    @Override
    public void reset() {
        // reset can arrive before any view is set, and the refresh is skipped then.
        if (view != null) {
            updateView();
        }
    }

    /**
     * Leaving customized values for a preset loses them, so the user is asked first.
     */
    public boolean canSwitchToFactoryPreset() {
        // Short-circuits, so the confirmation dialog appears only when the setup is in customized
        // mode.
        return getMode() != GeneralLimitsMode.CUSTOMIZED_MODE || view.confirmLossOfCustomizedSettings();
    }

    /**
     * Customized values are replaced by the default preset; a preset in force is kept.
     */
    public void selectFactoryPreset() {
        GeneralLimitsMode mode = getMode();
        if (mode == GeneralLimitsMode.CUSTOMIZED_MODE) {
            mode = GeneralLimitsMode.DEFAULT_MODE;
            // Writes the default preset into the setup; the view then selects it and updateValues
            // shows the new numbers.
            mode.applyPreset(lookupService.getSafetySetup());
        }
        view.selectGeneralLimitsMode(mode);
        updateValues();
    }

    public void setFactoryPreset(GeneralLimitsMode mode) {
        // Only a factory preset is applied; null or the customized choice leaves both the setup
        // and the view as they are.
        if (mode == null || mode == GeneralLimitsMode.CUSTOMIZED_MODE) {
            return;
        }
        mode.applyPreset(lookupService.getSafetySetup());
        // Only the values are refreshed; the view's mode selection is left to the caller.
        updateValues();
    }

    public void setPower(Limit<Power> limit) {
        if (inRange(limit, SafetyLimits.POWER_MINIMUM, SafetyLimits.POWER_MAXIMUM)) {
            limits().setMaximumPower(limit);
        }
    }

    public void setMomentum(Limit<Momentum> limit) {
        if (inRange(limit, SafetyLimits.MOMENTUM_MINIMUM, SafetyLimits.MOMENTUM_MAXIMUM)) {
            limits().setMaximumMomentum(limit);
        }
    }

    public void setStoppingTime(Limit<Time> limit) {
        // The bounds are the binder's constants, so this check and the field's error marking
        // agree.
        if (inRange(limit, GeneralLimitsInputBinderImpl.STOPPING_TIME_MINIMUM, GeneralLimitsInputBinderImpl.STOPPING_TIME_MAXIMUM)) {
            limits().setMaximumStoppingTime(limit);
        }
    }

    public void setStoppingDistance(Limit<Length> limit) {
        if (inRange(limit, GeneralLimitsInputBinderImpl.STOPPING_DISTANCE_MINIMUM, GeneralLimitsInputBinderImpl.STOPPING_DISTANCE_MAXIMUM)) {
            limits().setMaximumStoppingDistance(limit);
        }
    }

    public void setToolSpeed(Limit<Speed> limit) {
        if (inRange(limit, SafetyLimits.TOOL_SPEED_MINIMUM, SafetyLimits.TOOL_SPEED_MAXIMUM)) {
            limits().setMaximumToolSpeed(limit);
        }
    }

    public void setToolForce(Limit<Force> limit) {
        // The minimum force comes from the current tool configuration on every call.
        if (inRange(limit, minimumForce(), SafetyLimits.FORCE_MAXIMUM)) {
            limits().setMaximumToolForce(limit);
        }
    }

    public void setElbowSpeed(Limit<Speed> limit) {
        // Elbow speed is checked against the TCP speed bounds.
        if (inRange(limit, SafetyLimits.TOOL_SPEED_MINIMUM, SafetyLimits.TOOL_SPEED_MAXIMUM)) {
            limits().setMaximumElbowSpeed(limit);
        }
    }

    public void setElbowForce(Limit<Force> limit) {
        if (inRange(limit, minimumForce(), SafetyLimits.FORCE_MAXIMUM)) {
            limits().setMaximumElbowForce(limit);
        }
    }

    @Override
    public void doUnlock() {
        if (view != null) {
            view.enableInputs(true);
        }
    }

    @Override
    public void doLock() {
        if (view != null) {
            view.enableInputs(false);
        }
    }

    private void updateView() {
        SafetySetup setup = lookupService.getSafetySetup();
        // The values go in first, so a preset selected by the view shows over the right values.
        updateValues();
        view.setReduceMode(setup.isReducedModeDefined());
        // The inputs follow the lock on each refresh, so a view shown while the setup is locked
        // starts disabled.
        view.enableInputs(!safetyLock.isLocked());
        view.selectGeneralLimitsMode(getMode());
    }

    private void updateValues() {
        SafetyLimitsComponent limits = limits();
        view.setBaseValues(limits.getMaximumPower(), limits.getMaximumMomentum(),
                limits.getMaximumStoppingDistance(), limits.getMaximumStoppingTime());
        view.setToolValues(limits.getMaximumToolSpeed(), limits.getMaximumToolForce());
        view.setElbowValues(limits.getMaximumElbowSpeed(), limits.getMaximumElbowForce());
    }

    private double minimumForce() {
        return robot.getRobotTool().getMinimumForceValue();
    }

    /**
     * Both values present and within the range (SI units); the tolerance absorbs the rounding of
     * the unit shown.
     */
    private static boolean inRange(Limit<? extends NumberValue> limit, double minimum, double maximum) {
        // Both modes must pass, so one bad value drops the whole limit, its good value too.
        return inRange(limit.getNormalValue(), minimum, maximum) && inRange(limit.getReducedValue(), minimum, maximum);
    }

    private static boolean inRange(NumberValue value, double minimum, double maximum) {
        // The tolerance scales with the bound: a maximum of 10.0 gives 1e-8, so 10.00000001 is
        // accepted; any maximum of 1 or less keeps it at 1e-9.
        double tolerance = 1e-9 * Math.max(1.0, Math.abs(maximum));
        // A null value fails the check, so a limit missing either mode's value is never stored.
        return value != null && value.asDouble() >= minimum - tolerance && value.asDouble() <= maximum + tolerance;
    }

    private GeneralLimitsMode getMode() {
        return GeneralLimitsMode.getMode(lookupService.getSafetySetup());
    }

    private SafetyLimitsComponent limits() {
        // Looked up on every call, so values always go to the setup that is current now, even
        // after a reload.
        return lookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class);
    }
}
