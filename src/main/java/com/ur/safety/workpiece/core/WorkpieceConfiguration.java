/*
 * Holds a safety setup's tool spheres as exactly three workpiece slots, plus one tool orientation,
 * and reports each replacement to registered listeners as a property change event. Unused slots
 * hold the DISABLED_WORKPIECE constant, which the counting and filtering methods recognise by
 * reference identity, not by equals. The first slot starts as the tool flange sphere at the
 * origin. setWorkpieces and updateToolOrientation are the mutators, and each fires its event after
 * the new state is in place. Equality compares the orientation direction, the number of
 * non-disabled slots and the spheres in that many leading slots, all within a numeric tolerance.
 */
package com.ur.safety.workpiece.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.math.Angle;
import com.ur.monitor.model.Sphere;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class WorkpieceConfiguration implements SafetySetupComponent, PropertyChangeSite {

    private static final UUID TOOL_FLANGE_ID = UUID.fromString("058bafa6-fb2a-43e7-9f8f-268f9eb48afd");
    private static final UUID DISABLED = UUID.fromString("05cb2fa6-f92a-43e7-9f8f-268f9eb48afd");

    /**
     * The two shared constants act as markers, and the filtering code checks them with ==. A copy
     * that is equal in value would count as a defined sphere.
     */
    public static final Workpiece TOOL_FLANGE = new Workpiece(null, TOOL_FLANGE_ID, Sphere.ORIGIN);
    public static final Workpiece DISABLED_WORKPIECE = new Workpiece("DISABLED", DISABLED, Sphere.ORIGIN);

    private static final String TOOL_ORIENTATION_PROPERTY = "toolOrientation";

    private final URPropertyChangeSupport changeSupport;

    /**
     * The array length of three is fixed: setWorkpieces fills exactly three slots and never
     * resizes it.
     */
    private Workpiece[] workpieces = {TOOL_FLANGE, DISABLED_WORKPIECE, DISABLED_WORKPIECE};
    private ToolOrientation toolOrientation = new ToolOrientation(null, SphericalUnitVector.Z_AXIS);

    public WorkpieceConfiguration() {
        this.changeSupport = new URPropertyChangeSupport(this);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public boolean isReducedModeDefined() {
        return false;
    }

    /**
     * Counts slots that are not the disabled marker by identity, so with [flange, DISABLED,
     * DISABLED] the result is 1.
     */
    public int getNumberOfToolSpheres() {
        int count = 0;
        for (Workpiece each : workpieces) {
            if (each != DISABLED_WORKPIECE) {
                count++;
            }
        }
        return count;
    }

    public List<Sphere> getDefinedToolSpheres() {
        List<Sphere> spheres = new ArrayList<Sphere>();
        for (Workpiece each : workpieces) {
            if (each != DISABLED_WORKPIECE) {
                spheres.add(each.sphere);
            }
        }
        return spheres;
    }

    /**
     * @return a copy of the list of tool spheres
     */
    public List<Sphere> getToolSpheres() {
        List<Sphere> spheres = new ArrayList<Sphere>();
        for (Workpiece each : workpieces) {
            spheres.add(each.sphere);
        }
        return spheres;
    }

    /**
     * Each sphere is wrapped in a new Workpiece before the slot-filling rules of setWorkpieces
     * apply.
     */
    public void setToolSpheres(List<Sphere> toolSpheres) {
        List<Workpiece> workpieces = new ArrayList<Workpiece>();
        for (Sphere each : toolSpheres) {
            workpieces.add(new Workpiece(each));
        }
        setWorkpieces(workpieces);
    }

    public List<Workpiece> getWorkpieces() {
        // Arrays.asList gives a fixed-size view backed by the live array, so set() on the returned
        // list writes into this configuration without firing an event.
        return Arrays.asList(workpieces);
    }

    public void setWorkpieces(List<Workpiece> workpieces) {
        // The old slots are cloned before the in-place writes, so the event's old value is not
        // overwritten by the loop.
        final Workpiece[] oldValue = this.workpieces.clone();
        // Copies the first three entries and pads with the disabled marker. For example, a
        // one-element list gives [w0, DISABLED, DISABLED], and a fifth entry is ignored. The
        // event's new value is the argument list, not the padded array.
        for (int i = 0; i < 3; i++) {
            if (workpieces.size() > i) {
                this.workpieces[i] = workpieces.get(i);
            } else {
                this.workpieces[i] = DISABLED_WORKPIECE;
            }
        }
        fireEvent(new PropertyChangeEvent(this, "workpieces", Arrays.asList(oldValue), Arrays.asList(workpieces)));
    }

    public ToolOrientation getToolOrientation() {
        return toolOrientation;
    }

    /**
     * Converts the two angles to a unit direction and delegates, so both overloads fire the same
     * toolOrientation event.
     */
    public void updateToolOrientation(UUID tcpId, Angle polarAngle, Angle azimuthalAngle) {
        updateToolOrientation(tcpId, SphericalUnitVector.fromSphericalCoordinates(polarAngle, azimuthalAngle));
    }

    public void updateToolOrientation(UUID tcpId, SphericalUnitVector sphericalDirection) {
        ToolOrientation oldValue = toolOrientation;
        toolOrientation = new ToolOrientation(tcpId, sphericalDirection);
        fireEvent(new PropertyChangeEvent(this, TOOL_ORIENTATION_PROPERTY, oldValue, toolOrientation));
    }

    @Override
    public boolean completelyEquals(Object other) {
        return equals(other);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new com.ur.lang.HashCodeBuilder(URMath.HASH_CODE_PRECISION)
                .append(getToolOrientation())
                .append(getNumberOfToolSpheres());
        // Hashes the spheres in the first count slots, where count is the number of non-disabled
        // slots, mirroring the loop in equals.
        for (int i = 0; i < getNumberOfToolSpheres(); i++) {
            builder.append(getToolSpheres().get(i).toDoubleArray());
        }
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof WorkpieceConfiguration) {
            WorkpieceConfiguration otherConfiguration = (WorkpieceConfiguration) other;
            // Doubles are compared with a tolerance of 1e-05. Only the orientation's direction
            // takes part, so two configurations whose orientations differ only in source TCP id
            // are equal.
            EqualsBuilder builder = new com.ur.lang.EqualsBuilder(1e-05)
                    .append(getToolOrientation().sphericalDirection, otherConfiguration.getToolOrientation().sphericalDirection)
                    .append(getNumberOfToolSpheres(), otherConfiguration.getNumberOfToolSpheres());
            // Spheres are compared only after direction and count match, so both lists are indexed
            // over the same count.
            if (builder.isEquals()) {
                List<Sphere> spheres = getToolSpheres();
                List<Sphere> otherSpheres = otherConfiguration.getToolSpheres();
                for (int i = 0; i < getNumberOfToolSpheres(); i++) {
                    builder.append(spheres.get(i).toDoubleArray(), otherSpheres.get(i).toDoubleArray());
                }
            }
            return builder.isEquals();
        }
        return false;
    }

}
