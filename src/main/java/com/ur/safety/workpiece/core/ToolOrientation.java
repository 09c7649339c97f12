/*
 * Holds a tool direction and the id of its source TCP as an immutable value. Equality needs the
 * same id and the same stored angles, not just the same pointing direction.
 */
package com.ur.safety.workpiece.core;

import java.util.UUID;

/**
 * The tool direction, and the id of the TCP it was taken from (null when set by hand).
 */
public final class ToolOrientation {

    public final UUID sourceTCPId;
    public final SphericalUnitVector sphericalDirection;

    public ToolOrientation(UUID sourceTCPId, SphericalUnitVector sphericalDirection) {
        this.sourceTCPId = sourceTCPId;
        this.sphericalDirection = sphericalDirection;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ToolOrientation)) {
            return false;
        }
        ToolOrientation that = (ToolOrientation) other;
        // A null id equals only another null id. Directions are compared through
        // SphericalUnitVector.equals on the raw angles, so azimuths a full turn apart make the
        // objects unequal.
        return (sourceTCPId == null ? that.sourceTCPId == null : sourceTCPId.equals(that.sourceTCPId))
                && sphericalDirection.equals(that.sphericalDirection);
    }

    @Override
    public int hashCode() {
        // Follows equals: a null id adds 0, so equal objects always hash alike.
        return 31 * (sourceTCPId == null ? 0 : sourceTCPId.hashCode()) + sphericalDirection.hashCode();
    }

    @Override
    public String toString() {
        return "ToolOrientation " + sourceTCPId + " " + sphericalDirection;
    }
}
