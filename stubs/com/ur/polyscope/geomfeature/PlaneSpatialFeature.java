// Stand-in for the host program's type: the installation feature that is a taught plane.
package com.ur.polyscope.geomfeature;

public class PlaneSpatialFeature extends SpatialFeature {
    public PlaneSpatialFeature(String name, boolean defined) {
        super(name, defined);
    }
}
