// Stand-in for the host program's type: value converters between the physical quantities of the
// model (kept in SI units) and the text of a field in the unit the screen shows.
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
            Power create(double si) {
                return Power.from(si, Power.Unit.SI);
            }
        };
    }

    public static ValueConverter<Momentum> getMomentumConverter() {
        return new QuantityConverter<Momentum>(Units.getKgMsConverter()) {
            Momentum create(double si) {
                return Momentum.create(si, Momentum.Unit.SI);
            }
        };
    }

    public static ValueConverter<Time> getTimeConverter() {
        return new QuantityConverter<Time>(Units.getTimeConverter()) {
            Time create(double si) {
                return Time.from(si, Time.Unit.SI);
            }
        };
    }

    public static ValueConverter<Length> getLengthConverter() {
        return new QuantityConverter<Length>(Units.getMetersConverter()) {
            Length create(double si) {
                return Length.from(si, Length.Unit.SI);
            }
        };
    }

    public static ValueConverter<Speed> getSpeedConverter() {
        return new QuantityConverter<Speed>(Units.getMmPerSecondConverter()) {
            Speed create(double si) {
                return Speed.from(si, Speed.Unit.SI);
            }
        };
    }

    public static ValueConverter<Force> getForceConverter() {
        return new QuantityConverter<Force>(Units.getNewtonsConverter()) {
            Force create(double si) {
                return Force.from(si, Force.Unit.SI);
            }
        };
    }

    private abstract static class QuantityConverter<T extends NumberValue> implements ValueConverter<T> {
        private final UnitsConverter units;
        private final DecimalFormat format = new DecimalFormat("0.###");

        QuantityConverter(UnitsConverter units) {
            this.units = units;
        }

        abstract T create(double si);

        @Override
        public String fromModel(T value) {
            return value == null ? "" : format.format(units.convertFrom(value.asDouble()));
        }

        @Override
        public T fromGui(String text) {
            Double display = ValueConverter.parse(text);
            return display == null ? null : create(units.convertTo(display));
        }
    }
}
