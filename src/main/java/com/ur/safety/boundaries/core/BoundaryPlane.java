package com.ur.safety.boundaries.core;

import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * A named safety plane the tool (and, where restricted, the elbow) must stay on the positive side
 * of, or, in TRIGGER mode, a plane that switches the robot into reduced mode when crossed.
 */
public class BoundaryPlane extends FeatureConfigurableLimit {

    private String name;
    /**
     * Starts undefined: the plane has no geometry until one is copied or set.
     */
    private HessianNormalFormPlane planeParameters = HessianNormalFormPlane.UNDEFINED;
    /**
     * Owned by this plane; its events are fired with this plane as source.
     */
    private final ElbowExtension elbowExtension = new ElbowExtension();
    private double displacement;

    public BoundaryPlane(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        fireEvent(new PropertyChangeEvent(this, "name", oldValue, name));
    }

    public HessianNormalFormPlane getPlaneParameters() {
        return planeParameters;
    }

    public void setPlaneParameters(HessianNormalFormPlane planeParameters) {
        HessianNormalFormPlane oldValue = this.planeParameters;
        this.planeParameters = planeParameters;
        fireEvent(new PropertyChangeEvent(this, "planeParameters", oldValue, planeParameters));
    }

    /**
     * The plane as the given mode sees it: the plane itself where it applies, otherwise the
     * undefined (all zero) plane.
     */
    public HessianNormalFormPlane getPlaneParametersForSafetyMode(SafetyLimitMode mode) {
        // A BOTH plane gives its parameters for NORMAL and REDUCED but the zero plane for TRIGGER;
        // a DISABLED plane gives zero for every mode.
        return isLimitDefined(mode) ? planeParameters : HessianNormalFormPlane.UNDEFINED;
    }

    /**
     * How far (metres) the plane lies from the feature it was copied from, along its normal.
     */
    public double getDisplacement() {
        return displacement;
    }

    public void setDisplacement(double displacement) {
        double oldValue = this.displacement;
        this.displacement = displacement;
        // Only the change is applied, since the old displacement is already in the plane: going
        // from 0.02 to 0.05 moves it 0.03. An undefined plane is left as it is.
        if (!isUndefined()) {
            setPlaneParameters(planeParameters.displacedBy(displacement - oldValue));
        }
        // The displacement is kept even while the plane is undefined; copyGeometry applies it when
        // geometry arrives.
        fireEvent(new PropertyChangeEvent(this, "displacement", oldValue, displacement));
    }

    /**
     * The plane through the frame's origin whose normal is the frame's z axis, moved by the
     * displacement.
     */
    @Override
    protected void copyGeometry(Pose6d pose) {
        setPlaneParameters(pose == null ? HessianNormalFormPlane.UNDEFINED : planeOf(pose).displacedBy(displacement));
    }

    @Override
    protected boolean differsFrom(Pose6d pose) {
        // Compares with the feature's plane moved by the same displacement, so a displaced plane
        // counts as unchanged while the feature stays where it was.
        return !planeOf(pose).displacedBy(displacement).equals(planeParameters);
    }

    private static HessianNormalFormPlane planeOf(Pose6d pose) {
        Vector3 normal = URMath.rotate(Vector3.Z_AXIS, pose.getRotation());
        Vector3 point = pose.getPosition();
        // Dot product of the normal with the frame origin gives the distance along the normal:
        // normal (0,0,1) and origin (0.1, 0.2, 0.5) give 0.5 m.
        double distance = normal.x() * point.x() + normal.y() * point.y() + normal.z() * point.z();
        return new HessianNormalFormPlane(normal, Length.from(distance, Length.Unit.SI));
    }

    @Override
    public boolean isUndefined() {
        return planeParameters.isUndefined();
    }

    public boolean isTrigger() {
        return getSafetyMode() == SafetyLimitMode.TRIGGER;
    }

    /**
     * The extension of the given type, or null when the plane has none of that type.
     */
    public <T> T getExtension(Class<T> type) {
        // Only ElbowExtension or a supertype of it yields a result; any other type gives null.
        return type.isInstance(elbowExtension) ? type.cast(elbowExtension) : null;
    }

    /**
     * Places the xy plane on this plane: z turned onto the normal, origin moved to the plane point
     * closest to the origin.
     */
    public Transform3D getTransform() {
        Transform3D transform = new Transform3D();
        if (isUndefined()) {
            // An undefined plane gets the identity transform.
            return transform;
        }
        Vector3 normal = planeParameters.getPlaneNormal();
        transform.setRotation(rotationFromZTo(normal.toVector3d()));
        Vector3d translation = normal.toVector3d();
        // Gives a vector of the plane's distance in the normal's direction: normal (0,0,2) and
        // distance 0.4 give (0,0,0.4).
        translation.scale(planeParameters.getDistanceToOrigin().asDouble() / normal.length());
        transform.setTranslation(translation);
        return transform;
    }

    /**
     * The rotation that turns the z axis onto the direction.
     */
    static AxisAngle4d rotationFromZTo(Vector3d direction) {
        Vector3d z = new Vector3d(0, 0, 1);
        Vector3d target = new Vector3d(direction);
        target.normalize();
        Vector3d axis = new Vector3d();
        axis.cross(z, target);
        double angle = z.angle(target);
        // A cross product near zero means z and the target are parallel, so there is no axis. An
        // angle under 1 rad means the same direction, so no turn; otherwise a half turn about x
        // turns z onto -z.
        if (axis.length() < 1e-12) {
            return angle < 1 ? new AxisAngle4d(1, 0, 0, 0) : new AxisAngle4d(1, 0, 0, Math.PI);
        }
        axis.normalize();
        return new AxisAngle4d(axis, angle);
    }

    @Override
    public int hashCode() {
        // Keep in step with equals, since planes that are equal must hash alike.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    @Override
    public String toString() {
        return name + " " + getSafetyMode() + " " + planeParameters;
    }

    /**
     * Whether the plane also limits the elbow, not only the tool.
     */
    public class ElbowExtension {
        private boolean elbowRestricted;

        public boolean isElbowRestricted() {
            return elbowRestricted;
        }

        public void setElbowRestricted(boolean elbowRestricted) {
            boolean oldValue = this.elbowRestricted;
            this.elbowRestricted = elbowRestricted;
            // Fired with the enclosing plane as source, so listeners on the plane see elbow
            // changes like any other property.
            fireEvent(new PropertyChangeEvent(BoundaryPlane.this, "elbowRestricted", oldValue, elbowRestricted));
        }

        @Override
        public boolean equals(Object other) {
            // Compares only the flag, not the owning plane, so the extensions of two planes with
            // the same setting are equal.
            return other instanceof ElbowExtension && ((ElbowExtension) other).elbowRestricted == elbowRestricted;
        }

        @Override
        public int hashCode() {
            return elbowRestricted ? 1 : 0;
        }
    }
}
