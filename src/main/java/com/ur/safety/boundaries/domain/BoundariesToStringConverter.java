/*
 * Copies the controller representation of safety boundaries into an Options store, with one
 * section each for normal limits, reduced limits and reduced-mode trigger planes. Each section
 * receives entries plane0 to plane7 as bracketed number lists, and the normal and reduced sections
 * also receive the tool orientation vector and its maximum deviation. The plane string format
 * comes from the converter chosen by the factory: the G3 format writes four numbers, and the G5
 * format appends an elbow flag.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.StringUtils;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;

public class BoundariesToStringConverter {

    private final BoundaryPlaneToStringConverter boundaryPlaneToStringConverter;

    /**
     * Private, so instances are created only through createG3Converter and createG5Converter.
     */
    private BoundariesToStringConverter(BoundaryPlaneToStringConverter boundaryPlaneToStringConverter) {
        this.boundaryPlaneToStringConverter = boundaryPlaneToStringConverter;
    }

    public void copyControllerRepresentationTo(SafetyBoundaries boundaries, Options options) {
        copyControllerRepresentationTo(boundaries, SafetyLimitMode.NORMAL, options.getSection("NormalModeSafetyLimits"));
        copyControllerRepresentationTo(boundaries, SafetyLimitMode.REDUCED, options.getSection("ReducedModeSafetyLimits"));
        copyControllerRepresentationTo(boundaries, SafetyLimitMode.TRIGGER, options.getSection("ReducedModeTriggerPlanes"));
    }

    private void copyControllerRepresentationTo(SafetyBoundaries boundaries, SafetyLimitMode mode, OptionsSection section) {
        // All eight indices 0 to 7 are written whether or not a plane is defined, so every section
        // always has entries plane0 to plane7.
        for (int i = 0; i < 8; i++) {
            copyControllerRepresentationTo(boundaries.getBoundaryPlane(i), i, mode, section);
        }
        // The trigger section receives only plane entries; no tool orientation keys are written to
        // it.
        if (mode != SafetyLimitMode.TRIGGER) {
            copyControllerRepresentationTo(boundaries.getToolOrientationLimit(), mode, section);
        }
    }

    private void copyControllerRepresentationTo(BoundaryPlane boundaryPlane, int i, SafetyLimitMode mode, OptionsSection section) {
        section.setString(
                generatePlaneStringPrefix(i),
                boundaryPlaneToStringConverter.present(boundaryPlane, mode)
        );
    }

    private void copyControllerRepresentationTo(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode mode, OptionsSection section) {
        Vector3 tcpVector = toolOrientationLimit.getTCPOrientationVectorForController(mode);
        // The doubles are narrowed to float when stored, so precision beyond float range is
        // dropped.
        section.setFloatArray("tcpOrientationVector", new float[]{
                (float) tcpVector.x(),
                (float) tcpVector.y(),
                (float) tcpVector.z()
        });
        section.setFloat(
                "maximumTcpOrientationDeviation",
                (float) toolOrientationLimit.getMaximumTCPOrientationDeviationForController(mode)
        );
    }

    /**
     * For example, index 3 gives the key "plane3".
     */
    private String generatePlaneStringPrefix(int planeNo) {
        return "plane" + planeNo;
    }

    private static abstract class BoundaryPlaneToStringConverter {
        @SuppressWarnings("UnusedDeclaration")
        public abstract String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode);

        /**
         * Joins the normal's x, y and z and the origin distance in SI units, separated by ", ",
         * without brackets. The subclasses add the brackets and any extra field.
         */
        String present(HessianNormalFormPlane plane) {
            Vector3 normal = plane.getPlaneNormal();
            return StringUtils.joinStringsWith(", ", new Double[]{normal.x(), normal.y(), normal.z(), plane.getDistanceToOrigin().getIn(Length.Unit.SI)});
        }
    }

    private static class G3BoundaryPlaneToStringConverter extends BoundaryPlaneToStringConverter {

        @Override
        public String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode) {
            HessianNormalFormPlane plane = boundaryPlane.getPlaneParametersForSafetyMode(mode);
            return "[" + present(plane) + "]";
        }
    }

    private static class G5BoundaryPlaneToStringConverter extends BoundaryPlaneToStringConverter {

        @Override
        public String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode) {
            HessianNormalFormPlane plane = boundaryPlane.getPlaneParametersForSafetyMode(mode);
            BoundaryPlane.ElbowExtension elbowExtension = boundaryPlane.getExtension(BoundaryPlane.ElbowExtension.class);
            // Gives "1" only when the plane's limit is defined for this mode and its elbow is
            // restricted. An undefined plane always gives "0", even if its extension says the
            // elbow is restricted.
            String elbowRestrictedPresentation = boundaryPlane.isLimitDefined(mode) && elbowExtension.isElbowRestricted() ? "1" : "0";

            // The result is the four plane numbers followed by the flag, giving five
            // comma-separated values inside brackets.
            return "[" + present(plane) + ", " + elbowRestrictedPresentation + "]";
        }
    }

    public static BoundariesToStringConverter createG3Converter() {
        return new BoundariesToStringConverter(new G3BoundaryPlaneToStringConverter());
    }

    public static BoundariesToStringConverter createG5Converter() {
        return new BoundariesToStringConverter(new G5BoundaryPlaneToStringConverter());
    }

}
