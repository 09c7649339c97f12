// Stand-in for the host program's ValidationFactory: the number and text rules the screens put on
// their fields. Numbers are read as the field shows them (display units); a bound read from
// another component's property that is not a number does not fail the rule.
package com.ur.swing.validation;

import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;

public final class ValidationFactory {

    private ValidationFactory() {
    }

    /** A number in [min, max]. */
    public static ValidationStrategy getRangeValidator(final double min, final double max, final String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                return value >= min && value <= max;
            }
        };
    }

    /** A number in [min, max] given in model units; the field shows display units. */
    public static ValidationStrategy getRangeValidator(double modelMin, double modelMax, UnitsConverter converter) {
        double min = converter.convertFrom(modelMin);
        double max = converter.convertFrom(modelMax);
        DecimalFormat format = new DecimalFormat("0.##");
        return getRangeValidator(min, max, "Value must be between " + format.format(min) + " " + converter.getUnit()
                + " and " + format.format(max) + " " + converter.getUnit());
    }

    /** A number between min and the number in the other component's property. */
    public static ValidationStrategy getRangeValidator(final double min, final Object maxSource, final String property, String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                Double max = read(maxSource, property);
                return value >= min && (max == null || value <= max);
            }
        };
    }

    /** A number between the number in the other component's property and max. */
    public static ValidationStrategy getRangeValidator(final Object minSource, final String property, final double max, String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                Double min = read(minSource, property);
                return value <= max && (min == null || value >= min);
            }
        };
    }

    public static ValidationStrategy getLessThanValidator(final Object source, final String property, String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                Double other = read(source, property);
                return other == null || value < other;
            }
        };
    }

    public static ValidationStrategy getGreaterThanValidator(final Object source, final String property, String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                Double other = read(source, property);
                return other == null || value > other;
            }
        };
    }

    /** At least minDistance away from the number in the other component's property. */
    public static ValidationStrategy getMinDistanceValidator(final Object source, final String property, final double minDistance, String message) {
        return new NumberRule(message) {
            @Override
            boolean accepts(double value) {
                Double other = read(source, property);
                return other == null || Math.abs(value - other) >= minDistance;
            }
        };
    }

    /** At most maxCharacters characters. */
    public static ValidationStrategy getTextWidthLimitValidator(final int maxCharacters) {
        return new ValidationStrategy() {
            @Override
            public boolean isValid(String text) {
                return text == null || text.length() <= maxCharacters;
            }

            @Override
            public String getErrorMessage(String text) {
                return "At most " + maxCharacters + " characters";
            }
        };
    }

    public static ValidationStrategy getCannotBeEmptyValidator() {
        return new ValidationStrategy() {
            @Override
            public boolean isValid(String text) {
                return text != null && !text.trim().isEmpty();
            }

            @Override
            public String getErrorMessage(String text) {
                return "Cannot be empty";
            }
        };
    }

    static Double read(Object source, String property) {
        try {
            for (PropertyDescriptor each : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
                if (each.getName().equals(property) && each.getReadMethod() != null) {
                    Object value = each.getReadMethod().invoke(source);
                    if (value instanceof Number) {
                        return ((Number) value).doubleValue();
                    }
                    return value == null ? null : ValueConverter.parse(value.toString());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read " + property + " of " + source, e);
        }
        throw new IllegalArgumentException("No property " + property + " on " + source.getClass());
    }

    /** Text that is not a number fails. */
    private abstract static class NumberRule implements ValidationStrategy {
        private final String message;

        NumberRule(String message) {
            this.message = message;
        }

        abstract boolean accepts(double value);

        @Override
        public boolean isValid(String text) {
            Double value = ValueConverter.parse(text);
            return value != null && accepts(value);
        }

        @Override
        public String getErrorMessage(String text) {
            return message;
        }
    }
}
