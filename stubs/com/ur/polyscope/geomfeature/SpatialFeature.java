// Stand-in for the host program's type: a named feature of the installation (base, tool, a
// taught pose or plane). A feature is defined once its position has been set.
package com.ur.polyscope.geomfeature;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.UUID;

public abstract class SpatialFeature extends GeomFeature {
    private final String name;
    private final boolean defined;

    protected SpatialFeature(String name, boolean defined) {
        this(UUID.randomUUID(), name, defined);
    }

    protected SpatialFeature(UUID uuid, String name, boolean defined) {
        super(uuid, new Pose6d());
        this.name = name;
        this.defined = defined;
    }

    public String getName() {
        return name;
    }

    public boolean isDefined() {
        return defined;
    }

    @Override
    public String toString() {
        return name;
    }
}
