// Stand-in for the host program's GeomFeature: a geometric feature (point, line, plane) of the
// installation. Members are added as the bundle's callers need them.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;

import java.util.UUID;

public abstract class GeomFeature {

    private final UUID uuid;
    private final Pose6d pose;

    protected GeomFeature() {
        this(UUID.randomUUID(), new Pose6d());
    }

    /** pose: the feature's frame in base coordinates (a plane's normal is the frame's z axis). */
    protected GeomFeature(UUID uuid, Pose6d pose) {
        this.uuid = uuid;
        this.pose = pose;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Pose6d getPose() {
        return pose;
    }
}
