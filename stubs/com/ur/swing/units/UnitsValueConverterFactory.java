// Stand-in for the host program's UnitsValueConverterFactory: value converters between a field's
// text (display units, as Units gives them) and the model's quantities (kept in SI units).
package com.ur.swing.units;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;

import java.text.DecimalFormat;

public final class UnitsValueConverterFactory {

    private UnitsValueConverterFactory() {
    }

    public static ValueConverter<Power> getPowerConverter() {
        return new QuantityConverter<Power>(Units.getWattConverter()) {
            @Override
            Power fromSI(double si) {
                return Power.from(si, Power.Unit.SI);
            }
        };
    }

    public static ValueConverter<Momentum> getMomentumConverter() {
        return new QuantityConverter<Momentum>(Units.getKgMsConverter()) {
            @Override
            Momentum fromSI(double si) {
                return Momentum.create(si, Momentum.Unit.SI);
            }
        };
    }

    public static ValueConverter<Time> getTimeConverter() {
        return new QuantityConverter<Time>(Units.getTimeConverter()) {
            @Override
            Time fromSI(double si) {
                return Time.from(si, Time.Unit.SI);
            }
        };
    }

    public static ValueConverter<Length> getLengthConverter() {
        return new QuantityConverter<Length>(Units.getMetersConverter()) {
            @Override
            Length fromSI(double si) {
                return Length.from(si, Length.Unit.SI);
            }
        };
    }

    public static ValueConverter<Speed> getSpeedConverter() {
        return new QuantityConverter<Speed>(Units.getMmPerSecondConverter()) {
            @Override
            Speed fromSI(double si) {
                return Speed.from(si, Speed.Unit.SI);
            }
        };
    }

    public static ValueConverter<Force> getForceConverter() {
        return new QuantityConverter<Force>(Units.getNewtonsConverter()) {
            @Override
            Force fromSI(double si) {
                return Force.from(si, Force.Unit.SI);
            }
        };
    }

    /** Shows whole display units; text that is not a number gives null. */
    private abstract static class QuantityConverter<T extends NumberValue> implements ValueConverter<T> {
        private final UnitsConverter units;

        QuantityConverter(UnitsConverter units) {
            this.units = units;
        }

        abstract T fromSI(double si);

        @Override
        public String fromModel(T value) {
            return value == null ? "" : new DecimalFormat("0").format(units.convertFrom(value.asDouble()));
        }

        @Override
        public T fromGui(String text) {
            Double shown = ValueConverter.parse(text);
            return shown == null ? null : fromSI(units.convertTo(shown));
        }
    }
}
