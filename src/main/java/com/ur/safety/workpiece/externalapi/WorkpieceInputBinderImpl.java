package com.ur.safety.workpiece.externalapi;

import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;

import javax.inject.Inject;

/**
 * A tool sphere's radius lies between 0 (the tool flange; a small sphere is drawn at least as large
 * as the smallest sphere drawn) and 300 mm; its centre lies within 1 m of the tool flange on each
 * axis. Both are shown in the length unit of the screen.
 */
public class WorkpieceInputBinderImpl implements WorkpieceInputBinder {

    /**
     * Both bounds are in metres. WorkpiecePresenter reuses them, so a stored value never leaves
     * the range the fields show.
     */
    static final double RADIUS_MAXIMUM = 0.300;
    static final double CENTER_MAXIMUM = 1.0;

    private final SafetyTextResource text;

    @Inject
    public WorkpieceInputBinderImpl(SafetyTextResource text) {
        this.text = text;
    }

    @Override
    public void bindWorkpieceRadiusSupport(NumberField radius) {
        bindRange(radius, 0, RADIUS_MAXIMUM);
    }

    @Override
    public String getLabelText(PositionCoordinates coordinate) {
        return coordinate.name();
    }

    @Override
    public void bindCoordinates(CoordinateInputs<PositionCoordinates> inputs) {
        for (PositionCoordinates each : PositionCoordinates.values()) {
            // Each coordinate input is taken to be a NumberField.
            bindRange((NumberField) inputs.getInput(each), -CENTER_MAXIMUM, CENTER_MAXIMUM);
        }
    }

    private void bindRange(NumberField field, double minimum, double maximum) {
        UnitsConverter converter = Units.getMetersConverter();
        // The fields hold values in the screen unit, so the bounds are converted. For example,
        // with millimetres shown, 0.300 m becomes 300.
        double min = converter.convertFrom(minimum);
        double max = converter.convertFrom(maximum);
        // The message uses the same converted bounds and unit as the check.
        NumberFieldUtils.bindErrorValidator(field, ValidationFactory.getRangeValidator(min, max,
                text.valueOutOfRange(min, converter.getUnit(), max)));
    }
}
