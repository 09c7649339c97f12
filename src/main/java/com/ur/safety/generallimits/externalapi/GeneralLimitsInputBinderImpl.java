/*
 * Attaches a range check to the normal and reduced fields of each of eight limits. Each public
 * method picks a unit converter and SI bounds, and bind converts them and builds one validator
 * shared by both fields. Most bounds come from SafetyLimits constants. The stopping time and
 * distance bounds are defined here and reused by GeneralLimitsPresenter. The force minimum is read
 * from the robot's tool configuration.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;

import javax.inject.Inject;

/**
 * Each field gets an error when its value, in the unit shown, lies outside the limit's range.
 */
public class GeneralLimitsInputBinderImpl implements GeneralLimitsInputBinder {

    /**
     * Seconds; package-private so that GeneralLimitsPresenter rejects the same values the fields
     * mark as errors.
     */
    static final double STOPPING_TIME_MINIMUM = 0.1;
    static final double STOPPING_TIME_MAXIMUM = 10.0;
    /**
     * Metres, shared with GeneralLimitsPresenter in the same way.
     */
    static final double STOPPING_DISTANCE_MINIMUM = 0.1;
    static final double STOPPING_DISTANCE_MAXIMUM = 10.0;

    private final SafetyTextResource text;
    private final RobotConfigurationProvider robot;

    @Inject
    public GeneralLimitsInputBinderImpl(SafetyTextResource text, RobotConfigurationProvider robot) {
        this.text = text;
        this.robot = robot;
    }

    @Override
    public void bindMaxPower(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getWattConverter(), SafetyLimits.POWER_MINIMUM, SafetyLimits.POWER_MAXIMUM);
    }

    @Override
    public void bindMaxMomentum(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getKgMsConverter(), SafetyLimits.MOMENTUM_MINIMUM, SafetyLimits.MOMENTUM_MAXIMUM);
    }

    @Override
    public void bindMaxStoppingTime(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getTimeConverter(), STOPPING_TIME_MINIMUM, STOPPING_TIME_MAXIMUM);
    }

    @Override
    public void bindMaxStoppingDistance(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getMetersConverter(), STOPPING_DISTANCE_MINIMUM, STOPPING_DISTANCE_MAXIMUM);
    }

    @Override
    public void bindMaxTcpSpeed(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getMmPerSecondConverter(), SafetyLimits.TOOL_SPEED_MINIMUM, SafetyLimits.TOOL_SPEED_MAXIMUM);
    }

    @Override
    public void bindMaxTcpForce(NumberField normal, NumberField reduced) {
        // The minimum force is read at each call, so a tool change after binding only takes effect
        // when the fields are bound again.
        bind(normal, reduced, Units.getNewtonsConverter(), minimumForce(), SafetyLimits.FORCE_MAXIMUM);
    }

    @Override
    public void bindMaxElbowSpeed(NumberField normal, NumberField reduced) {
        // Elbow speed has the same range as TCP speed.
        bind(normal, reduced, Units.getMmPerSecondConverter(), SafetyLimits.TOOL_SPEED_MINIMUM, SafetyLimits.TOOL_SPEED_MAXIMUM);
    }

    @Override
    public void bindMaxElbowForce(NumberField normal, NumberField reduced) {
        bind(normal, reduced, Units.getNewtonsConverter(), minimumForce(), SafetyLimits.FORCE_MAXIMUM);
    }

    private double minimumForce() {
        return robot.getRobotTool().getMinimumForceValue();
    }

    /**
     * The bounds are in SI units and converted to the unit the fields show.
     */
    private void bind(NumberField normal, NumberField reduced, UnitsConverter converter, double minimum, double maximum) {
        // If the converter shows millimetres per second, an SI bound of 1.5 m/s becomes 1500 here.
        double min = converter.convertFrom(minimum);
        double max = converter.convertFrom(maximum);
        // The message is built from the converted bounds and the display unit, so the error text
        // matches the numbers the user types.
        ValidationStrategy range = ValidationFactory.getRangeValidator(min, max, text.valueOutOfRange(min, converter.getUnit(), max));
        NumberFieldUtils.bindErrorValidator(normal, range);
        // One validator instance serves both fields.
        NumberFieldUtils.bindErrorValidator(reduced, range);
    }
}
