/*
 * Creates, resets and persists the workpiece configuration of the safety setup. readFromOptions
 * starts from the defaults and overwrites them with the WorkpieceConfiguration section of the
 * options. copyToOptions writes the defined spheres with their names and ids plus the tool
 * orientation in the same keys. copyControllerRepresentationTo writes a float-only form of all
 * three slots and the orientation angles without the TCP id. Conversion to G5 resets to the
 * defaults, and no G3 safety items are reported as affected.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.StringUtils;
import com.ur.math.Angle;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.ToolOrientation;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WorkpieceContribution implements SafetySetupContribution<WorkpieceConfiguration>, SafetySetupConverter<WorkpieceConfiguration> {

    private static final String WORKPIECE_CONFIGURATION_SECTION = "WorkpieceConfiguration";
    private static final String TOOL_SPHERES_KEY = "toolSpheres";
    private static final String TOOL_SPHERE_NAMES_KEY = "toolSphereNames";
    private static final String TOOL_SPHERE_IDS_KEY = "toolSphereIDs";

    private static final String TOOL_DIRECTION_ID_KEY = "toolDirectionID";
    private static final String TOOL_DIRECTION_INCLINATION_KEY = "toolDirectionInclination";
    private static final String TOOL_DIRECTION_AZIMUTH_KEY = "toolDirectionAzimuth";

    /**
     * One workpiece with no name, no id and the origin sphere; setWorkpieces pads the other two
     * slots with the disabled marker.
     */
    private static final List<Workpiece> WORKPIECE_DEFAULT = Collections.singletonList(new Workpiece(null, null, Sphere.ORIGIN));
    private static final Angle TOOL_DIRECTION_INCLINATION_DEFAULT = Angle.ZERO;
    private static final Angle TOOL_DIRECTION_AZIMUTH_DEFAULT = Angle.ZERO;

    @Override
    public Class<WorkpieceConfiguration> getComponentType() {
        return WorkpieceConfiguration.class;
    }

    @Override
    public WorkpieceConfiguration createDefaultComponent() {
        WorkpieceConfiguration configuration = new WorkpieceConfiguration();
        setToDefaults(configuration);
        return configuration;
    }

    @Override
    public void convertToG5(WorkpieceConfiguration component) {
        setToDefaults(component);
    }

    @Override
    public List<String> getAffectedG3SafetyItems(WorkpieceConfiguration safetySetup, SafetyTextResource textResource) {
        return Collections.emptyList();
    }

    private void setToDefaults(WorkpieceConfiguration component) {
        component.setWorkpieces(WORKPIECE_DEFAULT);
        component.updateToolOrientation(null, SphericalUnitVector.Z_AXIS);
    }

    @Override
    public WorkpieceConfiguration readFromOptions(ChecksumVersion checksumVersion, Options options) {
        // Starting from defaults means keys that are absent leave default values; each branch
        // below still sets both workpieces and orientation.
        WorkpieceConfiguration component = createDefaultComponent();
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);

        double[][] toolSpheresArray = section.getArrayOfDoubleArrays(TOOL_SPHERES_KEY, (double[][]) null);
        String[] toolSphereNames = section.getStringArray(TOOL_SPHERE_NAMES_KEY, null);
        String[] toolSphereIDs = section.getStringArray(TOOL_SPHERE_IDS_KEY, null);
        if (toolSpheresArray == null) {
            component.setWorkpieces(WORKPIECE_DEFAULT);
        } else {
            List<Workpiece> workpieces = new ArrayList<>(toolSpheresArray.length);
            int i = 0;
            // Each stored row is x, y, z, then the radius in SI units. The name and id arrays are
            // indexed in step with it and must be at least as long as the sphere array.
            for (double[] each : toolSpheresArray) {
                Sphere sphere = new Sphere(new Vector3(each[0], each[1], each[2]), Length.from(each[3], Length.Unit.SI));
                if (StringUtils.isNullOrEmpty(toolSphereIDs[i])) {
                    workpieces.add(new Workpiece(toolSphereNames[i], null, sphere));
                } else {
                    // UUID.fromString throws IllegalArgumentException on a malformed id string.
                    workpieces.add(new Workpiece(toolSphereNames[i], UUID.fromString(toolSphereIDs[i]), sphere));
                }
                i++;
            }
            // setWorkpieces keeps at most three entries. With two stored rows the slots become
            // [w0, w1, DISABLED], and the count is 2.
            component.setWorkpieces(workpieces);
        }

        // A missing id reads as null, and missing angles fall back to zero, which gives the Z-axis
        // direction used by the defaults.
        UUID tcpId = section.getUUID(TOOL_DIRECTION_ID_KEY, null);
        component.updateToolOrientation(tcpId,
                SphericalUnitVector.fromSphericalCoordinates(
                        section.getDouble(TOOL_DIRECTION_INCLINATION_KEY, TOOL_DIRECTION_INCLINATION_DEFAULT.asDouble()),
                        section.getDouble(TOOL_DIRECTION_AZIMUTH_KEY, TOOL_DIRECTION_AZIMUTH_DEFAULT.asDouble())));

        return component;
    }

    @Override
    public void copyToOptions(ChecksumVersion checksumVersion, Options options, WorkpieceConfiguration component) {
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);
        // The arrays are sized by the non-disabled count and filled from the leading slots. With
        // [w0, w1, DISABLED] only w0 and w1 are written.
        double[][] toolSpheresArray = new double[component.getNumberOfToolSpheres()][];
        String[] toolSphereNames = new String[component.getNumberOfToolSpheres()];
        String[] toolSphereIDs = new String[component.getNumberOfToolSpheres()];
        for(int i = 0; i < component.getNumberOfToolSpheres(); i++) {
            Workpiece each = component.getWorkpieces().get(i);

            toolSphereNames[i] = each.name;
            if (each.id == null) {
                // A null id is stored as null; readFromOptions reads null or empty back as a
                // workpiece without an id.
                toolSphereIDs[i] = null;
            } else {
                toolSphereIDs[i] = each.id.toString();
            }

            toolSpheresArray[i] = new double[]{
                    each.sphere.center.x(),
                    each.sphere.center.y(),
                    each.sphere.center.z(),
                    each.sphere.radius.getIn(Length.Unit.SI)
            };
        }
        section.setArrayOfDoubleArrays(TOOL_SPHERES_KEY, toolSpheresArray);
        section.setStringArray(TOOL_SPHERE_NAMES_KEY, toolSphereNames);
        section.setStringArray(TOOL_SPHERE_IDS_KEY, toolSphereIDs);

        ToolOrientation toolOrientation = component.getToolOrientation();
        section.setUUID(TOOL_DIRECTION_ID_KEY, toolOrientation.sourceTCPId);
        section.setDouble(TOOL_DIRECTION_INCLINATION_KEY, toolOrientation.sphericalDirection.inclination.asDouble());
        section.setDouble(TOOL_DIRECTION_AZIMUTH_KEY, toolOrientation.sphericalDirection.azimuth.asDouble());
    }

    @Override
    public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, WorkpieceConfiguration component) {
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);

        // Unlike copyToOptions, this writes every slot, so disabled slots appear too and the array
        // has three rows. Values are narrowed to float, and the TCP id is not written.
        float[][] toolSpheresArray = new float[component.getWorkpieces().size()][];
        for (int i = 0; i < component.getWorkpieces().size(); i++) {
            Sphere each = component.getToolSpheres().get(i);
            toolSpheresArray[i] = new float[] {
                    (float) each.center.x(),
                    (float) each.center.y(),
                    (float) each.center.z(),
                    (float) each.radius.getIn(Length.Unit.SI)
            };
        }
        section.setArrayOfFloatArrays(TOOL_SPHERES_KEY, toolSpheresArray);
        ToolOrientation toolOrientation = component.getToolOrientation();
        section.setFloat(TOOL_DIRECTION_INCLINATION_KEY, toolOrientation.sphericalDirection.inclination.asFloat());
        section.setFloat(TOOL_DIRECTION_AZIMUTH_KEY, toolOrientation.sphericalDirection.azimuth.asFloat());
    }

    @Override
    public boolean isSupported(ChecksumVersion version) {
        return true;
    }
}
