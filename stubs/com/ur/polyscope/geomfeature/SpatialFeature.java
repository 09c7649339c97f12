// Stand-in for the host program's type: a named feature of the installation (base, tool, a
// taught pose or plane). A feature is defined once its position has been set.
package com.ur.polyscope.geomfeature;

import com.ur.polyscope.visualizer.geom.GeomFeature;

public abstract class SpatialFeature extends GeomFeature {
    private final String name;
    private final boolean defined;

    protected SpatialFeature(String name, boolean defined) {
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
