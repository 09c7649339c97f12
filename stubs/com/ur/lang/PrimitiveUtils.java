package com.ur.lang;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;

/**
 * Stand-in for the host program's helpers on primitives: number formats, parsing with a
 * fallback and array filling.
 */
public final class PrimitiveUtils {

    public static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("##0");

    private PrimitiveUtils() {
    }

    /** Rounds the value as the format prints it. */
    public static double applyDecimalFormat(NumberFormat format, double value) {
        try {
            return format.parse(format.format(value)).doubleValue();
        } catch (ParseException e) {
            return value;
        }
    }

    /** Parses a double; throws NumberFormatException when the text is not a number. */
    public static double parseDouble(String text) {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** Parses a double, or gives the fallback when the text is not a number. */
    public static double parseDouble(String text, double fallback) {
        try {
            return parseDouble(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static <T> T[] initArray(T[] array, T value) {
        Arrays.fill(array, value);
        return array;
    }
}
