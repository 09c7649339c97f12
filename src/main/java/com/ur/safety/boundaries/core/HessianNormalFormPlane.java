package com.ur.safety.boundaries.core;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;

/**
 * A plane as a unit normal and its signed distance from the origin along that normal: the points
 * p with normal . p = distance. The no-argument plane has a zero normal and stands for "no
 * plane".
 */
public final class HessianNormalFormPlane {

    /**
     * One shared instance; the class is final and its fields cannot be reassigned.
     */
    public static final HessianNormalFormPlane UNDEFINED = new HessianNormalFormPlane();

    private final Vector3 planeNormal;
    private final Length distanceToOrigin;

    public HessianNormalFormPlane() {
        this(Vector3.ZERO, Length.from(0, Length.Unit.SI));
    }

    public HessianNormalFormPlane(Vector3 planeNormal, Length distanceToOrigin) {
        this.planeNormal = planeNormal;
        this.distanceToOrigin = distanceToOrigin;
    }

    public Vector3 getPlaneNormal() {
        return planeNormal;
    }

    public Length getDistanceToOrigin() {
        return distanceToOrigin;
    }

    public boolean isUndefined() {
        // Only a zero normal counts; the distance is ignored, so a zero normal with distance 0.3
        // is undefined too.
        return planeNormal.length() == 0;
    }

    /**
     * The same plane moved along its normal by the given distance (metres).
     */
    public HessianNormalFormPlane displacedBy(double displacement) {
        // Adds to the distance and keeps the normal: distance 0.2 displaced by -0.05 gives 0.15.
        return new HessianNormalFormPlane(planeNormal,
                Length.from(distanceToOrigin.getIn(Length.Unit.SI) + displacement, Length.Unit.SI));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HessianNormalFormPlane)) {
            return false;
        }
        HessianNormalFormPlane that = (HessianNormalFormPlane) other;
        // A flipped normal with a negated distance describes the same points but is not equal.
        return planeNormal.equals(that.planeNormal) && distanceToOrigin.equals(that.distanceToOrigin);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal planes hash alike.
        return 31 * planeNormal.hashCode() + distanceToOrigin.hashCode();
    }

    @Override
    public String toString() {
        return "[" + planeNormal.x() + ", " + planeNormal.y() + ", " + planeNormal.z() + ", "
                + distanceToOrigin.getIn(Length.Unit.SI) + "]";
    }
}
