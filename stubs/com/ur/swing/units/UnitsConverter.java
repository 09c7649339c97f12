// Stand-in for the host program's UnitsConverter: converts a model value (SI units, radians) to
// the unit shown on screen and back, and names that unit.
package com.ur.swing.units;

public class UnitsConverter {
    private final double factor;
    private final String unit;

    /** factor: how many display units one model unit is. */
    public UnitsConverter(double factor, String unit) {
        this.factor = factor;
        this.unit = unit;
    }

    /** Model value to display value. */
    public double convertFrom(double modelValue) {
        return modelValue * factor;
    }

    /** Display value to model value. */
    public double convertTo(double displayValue) {
        return displayValue / factor;
    }

    public String getUnit() {
        return unit;
    }
}
