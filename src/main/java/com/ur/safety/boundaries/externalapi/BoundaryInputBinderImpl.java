package com.ur.safety.boundaries.externalapi;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.BindingRegistration;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * A plane, whether it limits the robot or triggers reduced mode, may be moved up to 5 m along its
 * normal either way; the range is shown in the length unit of the screen. Binding a field again
 * replaces its earlier binding.
 */
public class BoundaryInputBinderImpl implements BoundaryInputBinder {

    /**
     * In metres. Both bindings allow -5 m to +5 m, so planes and triggers share one range.
     */
    static final double DISPLACEMENT_MAXIMUM = 5.0;

    private final SafetyTextResource text;
    /**
     * Keyed by field so that a second bind can find and remove the validator added before.
     */
    private final Map<NumberField, BindingRegistration> registrations = new HashMap<>();

    @Inject
    public BoundaryInputBinderImpl(SafetyTextResource text) {
        this.text = text;
    }

    @Override
    public void bindPlaneDisplacementSupport(NumberField field) {
        bind(field, -DISPLACEMENT_MAXIMUM, DISPLACEMENT_MAXIMUM);
    }

    @Override
    public void bindTriggerDisplacementSupport(NumberField field) {
        bind(field, -DISPLACEMENT_MAXIMUM, DISPLACEMENT_MAXIMUM);
    }

    private void bind(NumberField field, double minimum, double maximum) {
        // Removing the earlier registration first keeps two range validators from acting on one
        // field.
        BindingRegistration earlier = registrations.remove(field);
        if (earlier != null) {
            earlier.removeRegistration();
        }
        UnitsConverter converter = Units.getMetersConverter();
        double min = converter.convertFrom(minimum);
        double max = converter.convertFrom(maximum);
        // The message rounds inward to whole units so that its ends lie inside the range. In
        // millimetres it shows -5000 to 5000; in inches, about -196.85 to 196.85 shows as -196 to
        // 196.
        String message = text.valueOutOfRange(Math.ceil(min), converter.getUnit(), Math.floor(max));
        registrations.put(field, NumberFieldUtils.bindErrorValidator(field, ValidationFactory.getRangeValidator(min, max, message)));
    }
}
