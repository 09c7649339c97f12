// Stand-in for the host program's ValueConverter: turns a model value into the text a field
// shows and the field's text back into a model value, through a UnitsConverter.
package com.ur.swing.units;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

public interface ValueConverter<T> {

    String fromModel(T value);

    /** Returns null when the text is not a number. */
    T fromGui(String text);

    /** Formats with up to three decimals. */
    class SimpleDoubleConverter extends DoubleConverter {
        public SimpleDoubleConverter(UnitsConverter converter) {
            super(converter, new DecimalFormat("0.###"));
        }
    }

    /** Formats the display value with the given format (default: up to two decimals). */
    class DoubleConverter implements ValueConverter<Double> {
        private final UnitsConverter converter;
        private final NumberFormat format;

        public DoubleConverter(UnitsConverter converter) {
            this(converter, new DecimalFormat("0.##"));
        }

        public DoubleConverter(UnitsConverter converter, NumberFormat format) {
            this.converter = converter;
            this.format = format;
        }

        @Override
        public String fromModel(Double value) {
            return value == null ? "" : format.format(converter.convertFrom(value));
        }

        @Override
        public Double fromGui(String text) {
            Double display = parse(text);
            return display == null ? null : converter.convertTo(display);
        }
    }

    /** Parses a whole text as a number in the default locale (a '.' is accepted too); null if it is not one. */
    static Double parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        ParsePosition position = new ParsePosition(0);
        Number number = NumberFormat.getNumberInstance().parse(trimmed, position);
        if (number != null && position.getIndex() == trimmed.length()) {
            return number.doubleValue();
        }
        try {
            return Double.valueOf(trimmed);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
