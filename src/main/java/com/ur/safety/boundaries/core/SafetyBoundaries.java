package com.ur.safety.boundaries.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyWriterUtils;

import gui.tools.URMath;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

/**
 * The eight boundary planes and the tool orientation limit of a safety setup.
 */
public class SafetyBoundaries implements SafetySetupComponent, PropertyChangeSite {

    /**
     * A fixed number of planes; an index outside 0 to 7 throws.
     */
    public static final int NUMBER_OF_PLANES = 8;

    private final BoundaryPlane[] boundaryPlanes = new BoundaryPlane[NUMBER_OF_PLANES];
    private final ToolOrientationLimit toolOrientationLimit = new ToolOrientationLimit();

    public SafetyBoundaries() {
        for (int i = 0; i < NUMBER_OF_PLANES; i++) {
            // Index 0 is named "Plane 1".
            boundaryPlanes[i] = new BoundaryPlane(getDefaultPlaneName(i + 1));
        }
    }

    /**
     * The name a plane has until the user renames it; planes are numbered from 1.
     */
    public static String getDefaultPlaneName(int planeNumber) {
        return "Plane " + planeNumber;
    }

    /**
     * @param index 0 to 7
     */
    public BoundaryPlane getBoundaryPlane(int index) {
        return boundaryPlanes[index];
    }

    public Iterable<BoundaryPlane> getBoundaryPlanes() {
        // A fixed-size view of the array: set writes through, while add and remove throw.
        return Arrays.asList(boundaryPlanes);
    }

    public ToolOrientationLimit getToolOrientationLimit() {
        return toolOrientationLimit;
    }

    /**
     * A trigger plane is what switches the robot into reduced mode.
     */
    @Override
    public boolean isReducedModeDefined() {
        for (BoundaryPlane each : boundaryPlanes) {
            // Uses isLimitDefined, so a trigger plane without geometry does not count.
            if (each.isLimitDefined(SafetyLimitMode.TRIGGER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when the setup holds something the screens cannot show or edit: an enabled plane
     * without a unit normal, a tool limit in trigger mode, or a deviation out of range.
     */
    public boolean isValidGuiConfiguration() {
        for (BoundaryPlane each : boundaryPlanes) {
            // Only enabled planes are checked. With tolerance 1e-3 a normal of length 1.0005
            // passes and 1.002 fails; an enabled plane with no geometry (length 0) fails.
            if (each.isEnabled() && Math.abs(each.getPlaneParameters().getPlaneNormal().length() - 1) > 1e-3) {
                return false;
            }
        }
        double deviation = toolOrientationLimit.getMaximumTcpOrientationDeviation();
        // The deviation bounds are inclusive.
        return toolOrientationLimit.getSafetyMode() != SafetyLimitMode.TRIGGER
                && deviation >= ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MINIMUM
                && deviation <= ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM;
    }

    /**
     * The text of the controller's TCP settings file: the TCP the tool orientation limit was taken
     * from (empty when none).
     */
    public String createTCPSettings() {
        // The value is empty when the limit was not taken from a TCP.
        return SafetyWriterUtils.createHeaderLine("TCPSettings")
                + SafetyWriterUtils.createContentLine("toolOrientationLimitTcp",
                toolOrientationLimit.getSourceFeatureId() == null ? "" : toolOrientationLimit.getSourceFeatureId().toString());
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The same listener goes on every plane and on the tool limit, so remove must reach the
        // same objects.
        for (BoundaryPlane each : boundaryPlanes) {
            each.addPropertyChangeListener(listener);
        }
        toolOrientationLimit.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        for (BoundaryPlane each : boundaryPlanes) {
            each.removePropertyChangeListener(listener);
        }
        toolOrientationLimit.removePropertyChangeListener(listener);
    }

    @Override
    public boolean completelyEquals(Object other) {
        // For this component it is the same as equals.
        return equals(other);
    }

    @Override
    public int hashCode() {
        // Keep in step with equals, since components that are equal must hash alike.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }
}
