// Stand-in for the host program's Units: the converters for the display units the screens use
// (metric: mm, degrees, N, W, kg m/s, s) and the unit names.
package com.ur.swing.units;

public final class Units {

    /** The unit names shown next to values. */
    public static final class Texts {
        public String unitDegrees() {
            return "\u00b0";
        }

        public String unitKgMS() {
            return "kg m/s";
        }

        public String unitMmS() {
            return "mm/s";
        }

        public String unitN() {
            return "N";
        }

        public String unitW() {
            return "W";
        }
    }

    private static final Texts TEXTS = new Texts();

    private Units() {
    }

    public static Texts getText() {
        return TEXTS;
    }

    public static UnitsConverter getDegreesConverter() {
        return new UnitsConverter(180.0 / Math.PI, TEXTS.unitDegrees());
    }

    public static UnitsConverter getRadiansConverter() {
        return new UnitsConverter(1.0, "rad");
    }

    public static UnitsConverter getDegreesPerSecondConverter() {
        return new UnitsConverter(180.0 / Math.PI, "\u00b0/s");
    }

    public static UnitsConverter getRadiansPerSecondConverterSI() {
        return new UnitsConverter(1.0, "rad/s");
    }

    public static UnitsConverter getMetersConverter() {
        return new UnitsConverter(1000.0, "mm");
    }

    public static UnitsConverter getMmPerSecondConverter() {
        return new UnitsConverter(1000.0, TEXTS.unitMmS());
    }

    public static UnitsConverter getNewtonsConverter() {
        return new UnitsConverter(1.0, TEXTS.unitN());
    }

    public static UnitsConverter getWattConverter() {
        return new UnitsConverter(1.0, TEXTS.unitW());
    }

    public static UnitsConverter getKgMsConverter() {
        return new UnitsConverter(1.0, TEXTS.unitKgMS());
    }

    public static UnitsConverter getTimeConverter() {
        return new UnitsConverter(1000.0, "ms");
    }
}
