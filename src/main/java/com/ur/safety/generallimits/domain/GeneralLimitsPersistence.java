/*
 * Maps a SafetyLimitsComponent to and from Options sections. There is one section per mode, both
 * using the same key names, plus a JointLimits section for the per-joint position-limit flags.
 * read mirrors write through readMode, which replaces one half of each Limit pair at a time, so
 * reading normal and then reduced fills both halves. Subclasses add their generation's extra
 * limits through the two abstract hooks, which run inside each mode after the four shared limits.
 * Missing keys and wrongly sized arrays are skipped, leaving the component's existing values.
 */
package com.ur.safety.generallimits.domain;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Revolution;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.Q;

/**
 * Writes the general and joint limits of each mode into the options sections
 * "NormalModeSafetyLimits" and "ReducedModeSafetyLimits" (the same sections the controller reads,
 * where the boundary planes go too), and reads them back. The generations differ in which general
 * limits they have.
 */
public abstract class GeneralLimitsPersistence {

    static final String NORMAL_SECTION = "NormalModeSafetyLimits";
    static final String REDUCED_SECTION = "ReducedModeSafetyLimits";
    static final String JOINT_LIMITS_SECTION = "JointLimits";
    /**
     * In the JointLimits section, this key holds one "true" or "false" string per joint.
     */
    static final String WITH_POSITION_LIMITS = "withPositionLimits";

    /**
     * The stored form: the controller form, and which joints have position limits.
     */
    public void write(SafetyLimitsComponent component, Options options) {
        writeControllerRepresentation(component, options);
        // The array is sized to the joint count and filled by joint number, so entry i is
        // Boolean.toString of joint i's flag.
        String[] withPositionLimits = new String[JointType.values().length];
        for (JointType each : JointType.values()) {
            withPositionLimits[each.getJointNumber()] = Boolean.toString(component.getWithPositionLimits(each));
        }
        // The flags live outside the two mode sections, so writeControllerRepresentation alone
        // leaves them out.
        options.getSection(JOINT_LIMITS_SECTION).setStringArray(WITH_POSITION_LIMITS, withPositionLimits);
    }

    public void writeControllerRepresentation(SafetyLimitsComponent component, Options options) {
        writeMode(component, false, options.getSection(NORMAL_SECTION));
        writeMode(component, true, options.getSection(REDUCED_SECTION));
    }

    /**
     * Keys missing from the options leave the component's value as it is.
     */
    public void read(SafetyLimitsComponent component, Options options) {
        // Each mode's read takes the current component values as the other half of every pair it
        // rebuilds.
        readMode(component, false, options.getSection(NORMAL_SECTION));
        readMode(component, true, options.getSection(REDUCED_SECTION));
        // A missing key gives null, and an array whose length differs from the joint count is
        // ignored as a whole. Boolean.parseBoolean yields false for anything but "true" in any
        // case, and each setter call fires an event.
        String[] withPositionLimits = options.getSection(JOINT_LIMITS_SECTION).getStringArray(WITH_POSITION_LIMITS, null);
        if (withPositionLimits != null && withPositionLimits.length == JointType.values().length) {
            for (JointType each : JointType.values()) {
                component.setWithPositionLimits(each, Boolean.parseBoolean(withPositionLimits[each.getJointNumber()]));
            }
        }
    }

    private void writeMode(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
        // These four keys are shared by both generations; "maxTcpSpeed" and "maxForce" hold the
        // tool limits.
        section.setDouble("maxTcpSpeed", value(component.getMaximumToolSpeed(), reduced));
        section.setDouble("maxForce", value(component.getMaximumToolForce(), reduced));
        section.setDouble("maxPower", value(component.getMaximumPower(), reduced));
        section.setDouble("maxMomentum", value(component.getMaximumMomentum(), reduced));
        // Generation-specific keys are written after the shared ones, in the same section.
        writeGenerationLimits(component, reduced, section);

        SafetyLimits limits = component.getSafetyLimits(reduced);
        section.setDoubleArray("maxJointSpeed", limits.getMaxJointSpeeds());
        // Minimum and maximum positions each go under their own prefix, as a revolutions array and
        // an angles array.
        writeJointPositions(limits.getMinJointVector(), "minJoint", section);
        writeJointPositions(limits.getMaxJointVector(), "maxJoint", section);
    }

    private void readMode(SafetyLimitsComponent component, boolean reduced, OptionsSection section) {
        // Each call replaces only this mode's half of the pair. A missing key gives NaN, which
        // keeps the pair unchanged.
        component.setMaximumToolSpeed(read(component.getMaximumToolSpeed(), reduced, section.getDouble("maxTcpSpeed", Double.NaN), SPEED));
        component.setMaximumToolForce(read(component.getMaximumToolForce(), reduced, section.getDouble("maxForce", Double.NaN), FORCE));
        component.setMaximumPower(read(component.getMaximumPower(), reduced, section.getDouble("maxPower", Double.NaN), POWER));
        component.setMaximumMomentum(read(component.getMaximumMomentum(), reduced, section.getDouble("maxMomentum", Double.NaN), MOMENTUM));
        readGenerationLimits(component, reduced, section);

        SafetyLimits limits = component.getSafetyLimits(reduced);
        // A missing joint-speed array leaves the view's speeds unchanged.
        double[] maxJointSpeed = section.getDoubleArray("maxJointSpeed", null);
        if (maxJointSpeed != null) {
            limits.setMaxJointSpeed(maxJointSpeed);
        }
        // The boolean selects the minimum or the maximum setter for the same parsing.
        readJointPositions(limits, "minJoint", section, false);
        readJointPositions(limits, "maxJoint", section, true);
    }

    /**
     * Per joint the whole turns and the angle left over, as the controller splits them.
     */
    private void writeJointPositions(Q positions, String prefix, OptionsSection section) {
        // Turns are stored as doubles because the section takes double arrays; reading casts them
        // back, so 2 becomes 2.0 and then 2 again.
        int[] revolutions = positions.getRevolutions();
        double[] turns = new double[revolutions.length];
        for (int i = 0; i < revolutions.length; i++) {
            turns[i] = revolutions[i];
        }
        section.setDoubleArray(prefix + "Revolutions", turns);
        section.setDoubleArray(prefix + "Angles", positions.getAngles());
    }

    private void readJointPositions(SafetyLimits limits, String prefix, OptionsSection section, boolean maximum) {
        // Both arrays must exist and have the joint count as their length, or the whole prefix is
        // skipped and no joint is updated.
        double[] turns = section.getDoubleArray(prefix + "Revolutions", null);
        double[] angles = section.getDoubleArray(prefix + "Angles", null);
        if (turns == null || angles == null || turns.length != JointType.values().length || angles.length != turns.length) {
            return;
        }
        for (JointType each : JointType.values()) {
            // The int cast truncates toward zero, which is exact for the whole numbers
            // writeJointPositions stores.
            Revolution position = new Revolution((int) turns[each.getJointNumber()], angles[each.getJointNumber()]);
            if (maximum) {
                limits.setMaxJointPosition(each, position);
            } else {
                limits.setMinJointPosition(each, position);
            }
        }
    }

    /**
     * Writes the general limits only this generation has.
     */
    protected abstract void writeGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section);

    /**
     * This is the counterpart of writeGenerationLimits and is called by readMode with the same
     * section. The newer generation reads its keys with a NaN default through read, so absent keys
     * keep the current pair.
     */
    protected abstract void readGenerationLimits(SafetyLimitsComponent component, boolean reduced, OptionsSection section);

    protected static <T extends NumberValue> double value(Limit<T> limit, boolean reduced) {
        // Takes the reduced half when reduced is true and the normal half otherwise, as asDouble
        // gives it.
        return (reduced ? limit.getReducedValue() : limit.getNormalValue()).asDouble();
    }

    /**
     * The limit with the value of one mode replaced, or the limit itself when the value is NaN
     * (not stored).
     */
    protected static <T extends NumberValue> Limit<T> read(Limit<T> limit, boolean reduced, double si, Factory<T> factory) {
        // NaN stands for an absent key, so a stored NaN also keeps the old pair. Example: reduced
        // true, si 0.5 and limit [1.5, 0.75] give [1.5, 0.5].
        if (Double.isNaN(si)) {
            return limit;
        }
        T value = factory.create(si);
        return reduced ? new Limit<T>(limit.getNormalValue(), value) : new Limit<T>(value, limit.getReducedValue());
    }

    /**
     * Makes a quantity from its SI value.
     */
    protected interface Factory<T extends NumberValue> {
        T create(double si);
    }

    /**
     * Each constant builds its quantity from an SI double. The type parameter ties the factory to
     * the Limit it refills, so read cannot put a Force into a Speed pair.
     */
    protected static final Factory<Speed> SPEED = new Factory<Speed>() {
        @Override
        public Speed create(double si) {
            return Speed.from(si, Speed.Unit.SI);
        }
    };

    protected static final Factory<Force> FORCE = new Factory<Force>() {
        @Override
        public Force create(double si) {
            return Force.from(si, Force.Unit.SI);
        }
    };

    protected static final Factory<Power> POWER = new Factory<Power>() {
        @Override
        public Power create(double si) {
            return Power.from(si, Power.Unit.SI);
        }
    };

    protected static final Factory<Momentum> MOMENTUM = new Factory<Momentum>() {
        @Override
        public Momentum create(double si) {
            return Momentum.create(si, Momentum.Unit.SI);
        }
    };

    /**
     * LENGTH and TIME are used only by the newer generation's stopping limits.
     */
    protected static final Factory<Length> LENGTH = new Factory<Length>() {
        @Override
        public Length create(double si) {
            return Length.from(si, Length.Unit.SI);
        }
    };

    protected static final Factory<Time> TIME = new Factory<Time>() {
        @Override
        public Time create(double si) {
            return Time.from(si, Time.Unit.SI);
        }
    };
}
