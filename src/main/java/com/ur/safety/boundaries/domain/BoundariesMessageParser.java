/*
 * Builds one SafetyBoundaries from three sections of a safety setup message. Each section has its
 * own parser object, and each of these returns the same shared instance from getResult. The
 * trigger parser reads only the planes. Each mode parser reads the planes and then the tool
 * orientation limit. The plane layout for each generation comes from the injected
 * BoundaryMessageParser. Because combine only turns NORMAL into BOTH, the normal section must be
 * parsed before the reduced one.
 */
package com.ur.safety.boundaries.domain;

import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Reads the boundaries of a safety setup message into one SafetyBoundaries, in three sections: the
 * trigger planes, then for normal mode and for reduced mode the eight planes followed by the tool
 * orientation limit (vector x, y, z and largest deviation, four doubles). A plane or limit found in
 * both modes gets BOTH.
 */
public class BoundariesMessageParser {

    private final BoundaryMessageParser planeParser;
    /**
     * Shared by every section parser this object hands out, and nothing here resets it. Values
     * from earlier sections stay in place and later sections combine with them.
     */
    private final SafetyBoundaries boundaries = new SafetyBoundaries();

    @Inject
    BoundariesMessageParser(BoundaryMessageParser planeParser) {
        this.planeParser = planeParser;
    }

    public SafetySetupMessage.Parser<SafetyBoundaries> triggerPlanesParser() {
        return new SectionParser() {
            @Override
            public void parse(DataInput input, ChecksumVersion version) throws IOException {
                parsePlanes(input, SafetyLimitMode.TRIGGER);
            }
        };
    }

    public SafetySetupMessage.Parser<SafetyBoundaries> normalModeBoundariesParser() {
        return new ModeSectionParser(SafetyLimitMode.NORMAL);
    }

    public SafetySetupMessage.Parser<SafetyBoundaries> reducedModeBoundariesParser() {
        return new ModeSectionParser(SafetyLimitMode.REDUCED);
    }

    private void parsePlanes(DataInput input, SafetyLimitMode mode) throws IOException {
        // Every slot is read from the stream, even one that turns out undefined, so the next slot
        // starts at the right byte.
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            HessianNormalFormPlane parameters = planeParser.parsePlane(input, plane);
            // An undefined plane leaves its slot as it was, including the mode set by an earlier
            // section.
            if (!parameters.isUndefined()) {
                plane.setPlaneParameters(parameters);
                plane.setSafetyMode(combine(plane.getSafetyMode(), mode));
            }
        }
    }

    private void parseToolOrientationLimit(DataInput input, SafetyLimitMode mode) throws IOException {
        // Java evaluates arguments left to right, so the three reads take x, y and z in stream
        // order.
        Vector3 vector = new Vector3(input.readDouble(), input.readDouble(), input.readDouble());
        double deviation = input.readDouble();
        // The controller gets the largest deviation where the limit does not apply.
        if (deviation < ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM) {
            // For example, a deviation of 0.5 is stored with its vector, while a deviation of
            // exactly π leaves the limit unchanged.
            ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
            limit.setTCPOrientationVector(vector);
            limit.setMaximumTcpOrientationDeviation(deviation);
            limit.setSafetyMode(combine(limit.getSafetyMode(), mode));
        }
    }

    private static SafetyLimitMode combine(SafetyLimitMode found, SafetyLimitMode mode) {
        // Trace: TRIGGER then NORMAL gives NORMAL, and NORMAL then REDUCED gives BOTH. REDUCED
        // first and then NORMAL gives NORMAL, so section order decides the result.
        return found == SafetyLimitMode.NORMAL && mode == SafetyLimitMode.REDUCED ? SafetyLimitMode.BOTH : mode;
    }

    /**
     * Holds the type and result shared by all sections; subclasses supply only parse.
     */
    private abstract class SectionParser extends SafetySetupMessage.ActiveParserTemplate<SafetyBoundaries> {

        @Override
        public Class<SafetyBoundaries> getType() {
            return SafetyBoundaries.class;
        }

        @Override
        public SafetyBoundaries getResult() {
            return boundaries;
        }
    }

    private class ModeSectionParser extends SectionParser {
        private final SafetyLimitMode mode;

        ModeSectionParser(SafetyLimitMode mode) {
            this.mode = mode;
        }

        @Override
        public void parse(DataInput input, ChecksumVersion version) throws IOException {
            // Planes come before the tool orientation limit, matching the byte order inside a mode
            // section.
            parsePlanes(input, mode);
            parseToolOrientationLimit(input, mode);
        }
    }
}
