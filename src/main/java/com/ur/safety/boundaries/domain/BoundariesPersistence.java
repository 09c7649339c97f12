/*
 * Maps SafetyBoundaries to and from key/value entries of one options section. write stores, for
 * each plane slot, keys prefixed "plane" plus the slot number, then the tool orientation keys.
 * read looks up the same keys and mostly falls back to the object's current value, so its result
 * depends on what the object held before. The two factory methods differ only in whether the
 * per-plane elbow key is written, read and converted.
 */
package com.ur.safety.boundaries.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.installation.SafetySetupConverter;

import java.util.Collections;
import java.util.List;

/**
 * Stores the boundary planes and the tool orientation limit in the "Boundaries" options section
 * and reads them back; the newer generation also stores whether each plane restricts the elbow.
 */
public class BoundariesPersistence implements SafetySetupConverter<SafetyBoundaries> {

    /**
     * Both write and read use this name, so stored setups are found only while the two agree.
     */
    static final String BOUNDARIES_SECTION = "Boundaries";

    /**
     * True only for the object from createG5Persistence; it adds the "Elbow" key for each plane.
     */
    private final boolean withElbow;

    private BoundariesPersistence(boolean withElbow) {
        this.withElbow = withElbow;
    }

    public static BoundariesPersistence createG3Persistence() {
        return new BoundariesPersistence(false);
    }

    public static BoundariesPersistence createG5Persistence() {
        return new BoundariesPersistence(true);
    }

    public void write(SafetyBoundaries boundaries, Options options) {
        OptionsSection section = options.getSection(BOUNDARIES_SECTION);
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            // For slot 3 the keys are "plane3Name", "plane3Mode", "plane3" (the array),
            // "plane3Feature", "plane3Displacement" and, with the elbow, "plane3Elbow".
            String key = "plane" + i;
            section.setString(key + "Name", plane.getName());
            // The mode is stored as the enum constant's name, which mode() turns back with
            // valueOf.
            section.setString(key + "Mode", plane.getSafetyMode().name());
            HessianNormalFormPlane parameters = plane.getPlaneParameters();
            Vector3 normal = parameters.getPlaneNormal();
            // The array is normal x, y, z and then the distance in SI units, the same order and
            // unit read expects.
            section.setDoubleArray(key, new double[]{normal.x(), normal.y(), normal.z(), parameters.getDistanceToOrigin().getIn(Length.Unit.SI)});
            section.setUUID(key + "Feature", plane.getSourceFeatureId());
            section.setDouble(key + "Displacement", plane.getDisplacement());
            if (withElbow) {
                section.setBoolean(key + "Elbow", plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted());
            }
        }
        ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
        section.setString("toolOrientationMode", limit.getSafetyMode().name());
        section.setDoubleArray("toolOrientationVector", limit.getTCPOrientationVector().toDoubleArray());
        section.setDouble("toolOrientationDeviation", limit.getMaximumTcpOrientationDeviation());
        section.setUUID("toolOrientationFeature", limit.getSourceFeatureId());
    }

    /**
     * Fills the boundaries from the options; missing keys leave a value as it is.
     */
    public void read(SafetyBoundaries boundaries, Options options) {
        OptionsSection section = options.getSection(BOUNDARIES_SECTION);
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            String key = "plane" + i;
            plane.setName(section.getString(key + "Name", plane.getName()));
            // A missing or unknown mode name keeps the plane's current mode.
            plane.setSafetyMode(mode(section.getString(key + "Mode", null), plane.getSafetyMode()));
            // Before the plane's values: setting a displacement moves a plane already there.
            plane.setDisplacement(section.getDouble(key + "Displacement", plane.getDisplacement()));
            double[] parameters = section.getDoubleArray(key, null);
            // Only an array of exactly four values is taken; any other length leaves the plane's
            // parameters unchanged.
            if (parameters != null && parameters.length == 4) {
                plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(parameters[0], parameters[1], parameters[2]),
                        Length.from(parameters[3], Length.Unit.SI)));
            }
            // Unlike the other keys, a missing feature key gives null rather than the current id.
            plane.setSourceFeatureId(section.getUUID(key + "Feature", null));
            if (withElbow) {
                // A plane with no stored elbow key ends up not elbow-restricted.
                plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(section.getBoolean(key + "Elbow", false));
            }
        }
        ToolOrientationLimit limit = boundaries.getToolOrientationLimit();
        limit.setSafetyMode(mode(section.getString("toolOrientationMode", null), limit.getSafetyMode()));
        double[] vector = section.getDoubleArray("toolOrientationVector", null);
        // The vector is taken only when exactly three values are stored.
        if (vector != null && vector.length == 3) {
            limit.setTCPOrientationVector(Vector3.fromDoubleArray(vector));
        }
        limit.setMaximumTcpOrientationDeviation(section.getDouble("toolOrientationDeviation", limit.getMaximumTcpOrientationDeviation()));
        limit.setSourceFeatureId(section.getUUID("toolOrientationFeature", null));
    }

    /**
     * Trace: "REDUCED" gives REDUCED; null gives the fallback; "foo" makes valueOf throw
     * IllegalArgumentException, which also gives the fallback.
     */
    private static SafetyLimitMode mode(String name, SafetyLimitMode fallback) {
        try {
            return name == null ? fallback : SafetyLimitMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public Class<SafetyBoundaries> getComponentType() {
        return SafetyBoundaries.class;
    }

    /**
     * The older generation never restricted the elbow, so every plane starts without.
     */
    @Override
    public void convertToG5(SafetyBoundaries boundaries) {
        // Runs over every plane returned, whatever its mode or whether it is defined.
        for (BoundaryPlane each : boundaries.getBoundaryPlanes()) {
            each.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(false);
        }
    }

    @Override
    public List<String> getAffectedG3SafetyItems(SafetyBoundaries boundaries, SafetyTextResource textResource) {
        // No boundary item is ever reported, whatever the boundaries hold.
        return Collections.emptyList();
    }
}
