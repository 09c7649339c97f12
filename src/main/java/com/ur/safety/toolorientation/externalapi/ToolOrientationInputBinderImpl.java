/*
 * Attaches range validators to the tool direction inputs, with bounds and error texts in degrees.
 * The deviation bounds come from the limit's constants through the degrees converter, and the
 * angle bounds are fixed numbers. Both paths end in bindRange, which builds the out-of-range
 * message from the same min, max and unit the validator checks.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;

import javax.inject.Inject;

/**
 * All three fields are in degrees: the deviation between the limit's minimum and maximum, the
 * inclination from the z axis between 0 and 180, and the azimuth around it between -180 and 180.
 */
public class ToolOrientationInputBinderImpl implements ToolOrientationBinder {

	private final SafetyTextResource text;
	private final UnitsConverter degrees = Units.getDegreesConverter();

	@Inject
	public ToolOrientationInputBinderImpl(SafetyTextResource text) {
		this.text = text;
	}

	@Override
	public void bindToolOrientationDeviationSupport(NumberField field) {
		bindRange(field, degrees.convertFrom(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MINIMUM),
				degrees.convertFrom(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM));
	}

	@Override
	public String getLabelText(SphericalAngleCoordinates coordinate) {
		// Any coordinate other than INCLINATION gets the azimuth label.
		return coordinate == SphericalAngleCoordinates.INCLINATION ? text.INCLINATION() : text.AZIMUTH();
	}

	@Override
	public void bindCoordinates(CoordinateInputs<SphericalAngleCoordinates> inputs) {
		// The casts require both inputs to be NumberField instances; any other InputView throws
		// ClassCastException here.
		bindRange((NumberField) inputs.getInput(SphericalAngleCoordinates.INCLINATION), 0, 180);
		bindRange((NumberField) inputs.getInput(SphericalAngleCoordinates.AZIMUTH), -180, 180);
	}

	private void bindRange(NumberField field, double min, double max) {
		// The message repeats the checked bounds, so the azimuth field reports -180 and 180 with
		// the degrees unit.
		NumberFieldUtils.bindErrorValidator(field, ValidationFactory.getRangeValidator(min, max,
				text.valueOutOfRange(min, degrees.getUnit(), max)));
	}
}
