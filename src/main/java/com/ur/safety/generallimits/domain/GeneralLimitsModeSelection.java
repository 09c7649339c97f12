/*
 * Tells which of four fixed tables of general limits the safety setup holds, and can write one of
 * those tables into it. getMode reads the component's eight normal/reduced pairs into a table laid
 * out like the presets, then returns the first preset that matches in every compared cell.
 * applyPreset goes the other way, through the component's setters. The static ignoreG5Values flag
 * is shared by both directions: when set, only the power, momentum, tool speed and tool force rows
 * are compared or written.
 */
package com.ur.safety.generallimits.domain;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

/**
 * The four factory presets of the general limits, from most to least restricted, and the
 * customized mode that every other combination of values is.
 */
public class GeneralLimitsModeSelection {

    /**
     * Set by G3, whose general limits are only power, momentum, tool speed and tool force: the
     * stopping and elbow limits are then neither compared nor applied.
     */
    public static boolean ignoreG5Values = false;

    /**
     * The tolerance is absolute and in SI units. A stored power of 300.000005 differs from 300 by
     * 5e-6, so it still matches.
     */
    private static final double TOLERANCE = 1e-5;

    // Rows: power (W), momentum (kg m/s), stopping time (s), stopping distance (m), tool speed
    // (m/s), tool force (N), elbow speed (m/s), elbow force (N); columns: normal, reduced.
    private static final int POWER = 0;
    /**
     * These indexes must agree with the row order of every preset table and of valuesOf; a new row
     * needs all three changed together.
     */
    private static final int MOMENTUM = 1;
    private static final int STOPPING_TIME = 2;
    private static final int STOPPING_DISTANCE = 3;
    private static final int TOOL_SPEED = 4;
    private static final int TOOL_FORCE = 5;
    private static final int ELBOW_SPEED = 6;
    private static final int ELBOW_FORCE = 7;

    public enum GeneralLimitsMode {
        MOST_RESTRICTED_MODE(new double[][]{{100, 80}, {10, 5}, {0.3, 0.3}, {0.3, 0.3}, {0.5, 0.25}, {100, 100}, {0.5, 0.25}, {100, 100}}),
        RESTRICTED_MODE(new double[][]{{200, 100}, {20, 10}, {0.4, 0.3}, {0.4, 0.3}, {1.0, 0.5}, {120, 100}, {1.0, 0.5}, {120, 100}}),
        /**
         * Row POWER here is {300, 200}, meaning 300 normal and 200 reduced. Every row equals the
         * component's field defaults, so a fresh component is reported as this mode.
         */
        DEFAULT_MODE(new double[][]{{300, 200}, {25, 10}, {0.4, 0.3}, {0.5, 0.3}, {1.5, 0.75}, {150, 120}, {1.5, 0.75}, {150, 120}}),
        LEAST_RESTRICTED_MODE(new double[][]{{1000, 300}, {100, 25}, {1.0, 0.5}, {1.0, 0.5}, {5.0, 1.5}, {250, 150}, {5.0, 1.5}, {250, 150}}),
        /**
         * The null table makes getMode skip this entry and return it only as the fallback, and
         * makes applyPreset do nothing.
         */
        CUSTOMIZED_MODE(null);

        private final double[][] preset;

        GeneralLimitsMode(double[][] preset) {
            this.preset = preset;
        }

        /**
         * The preset whose values the setup holds, or CUSTOMIZED_MODE when none matches.
         */
        public static GeneralLimitsMode getMode(SafetySetup safetySetup) {
            double[][] current = valuesOf(safetySetup.getComponent(SafetyLimitsComponent.class));
            // Presets are tried in declaration order, and the first match wins.
            for (GeneralLimitsMode each : values()) {
                if (each.preset != null && each.matches(current)) {
                    return each;
                }
            }
            return CUSTOMIZED_MODE;
        }

        /**
         * Writes this preset's values into the setup; the customized mode has none and changes
         * nothing.
         */
        public void applyPreset(SafetySetup safetySetup) {
            // The customized mode returns before touching the component, so no change events fire.
            if (preset == null) {
                return;
            }
            SafetyLimitsComponent limits = safetySetup.getComponent(SafetyLimitsComponent.class);
            // The four shared limits are set first, so they apply even when the flag below stops
            // early.
            limits.setMaximumPower(new Limit<Power>(Power.from(preset[POWER][0], Power.Unit.SI), Power.from(preset[POWER][1], Power.Unit.SI)));
            limits.setMaximumMomentum(new Limit<Momentum>(Momentum.create(preset[MOMENTUM][0], Momentum.Unit.SI), Momentum.create(preset[MOMENTUM][1], Momentum.Unit.SI)));
            limits.setMaximumToolSpeed(new Limit<Speed>(Speed.from(preset[TOOL_SPEED][0], Speed.Unit.SI), Speed.from(preset[TOOL_SPEED][1], Speed.Unit.SI)));
            limits.setMaximumToolForce(new Limit<Force>(Force.from(preset[TOOL_FORCE][0], Force.Unit.SI), Force.from(preset[TOOL_FORCE][1], Force.Unit.SI)));
            // With ignoreG5Values set, the stopping and elbow limits keep whatever values they
            // had.
            if (ignoreG5Values) {
                return;
            }
            limits.setMaximumStoppingTime(new Limit<Time>(Time.from(preset[STOPPING_TIME][0], Time.Unit.SI), Time.from(preset[STOPPING_TIME][1], Time.Unit.SI)));
            limits.setMaximumStoppingDistance(new Limit<Length>(Length.from(preset[STOPPING_DISTANCE][0], Length.Unit.SI), Length.from(preset[STOPPING_DISTANCE][1], Length.Unit.SI)));
            limits.setMaximumElbowSpeed(new Limit<Speed>(Speed.from(preset[ELBOW_SPEED][0], Speed.Unit.SI), Speed.from(preset[ELBOW_SPEED][1], Speed.Unit.SI)));
            limits.setMaximumElbowForce(new Limit<Force>(Force.from(preset[ELBOW_FORCE][0], Force.Unit.SI), Force.from(preset[ELBOW_FORCE][1], Force.Unit.SI)));
        }

        private boolean matches(double[][] current) {
            // Each of the eight rows is checked in two columns, 0 for normal and 1 for reduced.
            for (int row = 0; row < preset.length; row++) {
                // Under ignoreG5Values, the stopping and elbow rows are skipped, so their values
                // cannot stop a match.
                if (ignoreG5Values && row != POWER && row != MOMENTUM && row != TOOL_SPEED && row != TOOL_FORCE) {
                    continue;
                }
                for (int column = 0; column < 2; column++) {
                    // One cell off by more than TOLERANCE rejects the preset. Example:
                    // DEFAULT_MODE with a reduced tool speed of 0.8 instead of 0.75 differs by
                    // 0.05, so getMode falls through to CUSTOMIZED_MODE.
                    if (Math.abs(preset[row][column] - current[row][column]) > TOLERANCE) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Builds the table in the preset row order, with every value in SI. Momentum is read
         * through asFloat rather than getIn, so it is compared at float precision.
         */
        private static double[][] valuesOf(SafetyLimitsComponent limits) {
            Limit<Power> power = limits.getMaximumPower();
            Limit<Momentum> momentum = limits.getMaximumMomentum();
            Limit<Time> time = limits.getMaximumStoppingTime();
            Limit<Length> distance = limits.getMaximumStoppingDistance();
            Limit<Speed> toolSpeed = limits.getMaximumToolSpeed();
            Limit<Force> toolForce = limits.getMaximumToolForce();
            Limit<Speed> elbowSpeed = limits.getMaximumElbowSpeed();
            Limit<Force> elbowForce = limits.getMaximumElbowForce();
            return new double[][]{
                    {power.getNormalValue().getIn(Power.Unit.SI), power.getReducedValue().getIn(Power.Unit.SI)},
                    {momentum.getNormalValue().asFloat(), momentum.getReducedValue().asFloat()},
                    {time.getNormalValue().getIn(Time.Unit.SI), time.getReducedValue().getIn(Time.Unit.SI)},
                    {distance.getNormalValue().getIn(Length.Unit.SI), distance.getReducedValue().getIn(Length.Unit.SI)},
                    {toolSpeed.getNormalValue().getIn(Speed.Unit.SI), toolSpeed.getReducedValue().getIn(Speed.Unit.SI)},
                    {toolForce.getNormalValue().getIn(Force.Unit.SI), toolForce.getReducedValue().getIn(Force.Unit.SI)},
                    {elbowSpeed.getNormalValue().getIn(Speed.Unit.SI), elbowSpeed.getReducedValue().getIn(Speed.Unit.SI)},
                    {elbowForce.getNormalValue().getIn(Force.Unit.SI), elbowForce.getReducedValue().getIn(Force.Unit.SI)}};
        }
    }
}
