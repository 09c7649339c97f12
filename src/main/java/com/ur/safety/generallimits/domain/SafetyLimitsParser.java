/*
 * Hands out four parsers, one per mode and kind of limit, that all fill one SafetyLimitsComponent
 * owned by this object. Each parser picks the normal or reduced half of that component through
 * getSafetyLimits and returns the whole shared component as its result. General-limit parsers hand
 * the stream to the injected ModeLimitsParser. Joint-limit parsers read the doubles themselves.
 * Neither kind uses the checksum version it is given.
 */
package com.ur.safety.generallimits.domain;

import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Reads the limits of a safety setup message into one SafetyLimitsComponent: per mode the general
 * limits (the generation's {@link ModeLimitsParser}) and the joint limits (per joint the largest
 * speed, then per joint the smallest and per joint the largest position, all doubles in radians).
 */
public class SafetyLimitsParser {

    private final ModeLimitsParser modeLimitsParser;
    /**
     * Created once per SafetyLimitsParser and shared by every parser it hands out, so the parsers
     * of one instance write into and return the same object.
     */
    private final SafetyLimitsComponent limits = new SafetyLimitsComponent();

    @Inject
    SafetyLimitsParser(ModeLimitsParser modeLimitsParser) {
        this.modeLimitsParser = modeLimitsParser;
    }

    public SafetySetupMessage.Parser<SafetyLimitsComponent> normalModeGeneralLimitsParser() {
        return new GeneralLimitsParser(false);
    }

    public SafetySetupMessage.Parser<SafetyLimitsComponent> reducedModeGeneralLimitsParser() {
        return new GeneralLimitsParser(true);
    }

    public SafetySetupMessage.Parser<SafetyLimitsComponent> normalModeJointLimitsParser() {
        return new JointLimitsParser(false);
    }

    public SafetySetupMessage.Parser<SafetyLimitsComponent> reducedModeJointLimitsParser() {
        return new JointLimitsParser(true);
    }

    /**
     * An inner class, not static, so it reaches the outer component and ModeLimitsParser;
     * reducedMode only chooses which half of the component is filled.
     */
    private abstract class LimitsParser extends SafetySetupMessage.ActiveParserTemplate<SafetyLimitsComponent> {
        protected final boolean reducedMode;

        LimitsParser(boolean reducedMode) {
            this.reducedMode = reducedMode;
        }

        @Override
        public Class<SafetyLimitsComponent> getType() {
            return SafetyLimitsComponent.class;
        }

        @Override
        public SafetyLimitsComponent getResult() {
            // The shared component rather than a copy per parser, so a later parse by any sibling
            // parser changes what an earlier result shows.
            return limits;
        }
    }

    private class GeneralLimitsParser extends LimitsParser {

        GeneralLimitsParser(boolean reducedMode) {
            super(reducedMode);
        }

        @Override
        public void parse(DataInput input, ChecksumVersion version) throws IOException {
            // The stream layout of the general limits is left to ModeLimitsParser.
            modeLimitsParser.parse(input, limits.getSafetyLimits(reducedMode));
        }
    }

    private class JointLimitsParser extends LimitsParser {

        JointLimitsParser(boolean reducedMode) {
            super(reducedMode);
        }

        @Override
        public void parse(DataInput input, ChecksumVersion version) throws IOException {
            SafetyLimits modeLimits = limits.getSafetyLimits(reducedMode);
            // The JointType enum fixes both the count and the order of values: with six joints
            // this reads 18 doubles, six speeds, then six minima, then six maxima.
            JointType[] joints = JointType.values();
            double[] speeds = new double[joints.length];
            for (int i = 0; i < speeds.length; i++) {
                speeds[i] = input.readDouble();
            }
            // Speeds are set only after all of them are read, but positions are set one by one, so
            // an IOException part way through the positions leaves some of them already changed.
            modeLimits.setMaxJointSpeed(speeds);
            for (JointType each : joints) {
                modeLimits.setMinJointPosition(each, new Revolution(input.readDouble()));
            }
            for (JointType each : joints) {
                modeLimits.setMaxJointPosition(each, new Revolution(input.readDouble()));
            }
        }
    }
}
