// Stand-in for the host program's type: the installation feature that is a taught point (pose).
package com.ur.polyscope.geomfeature;

public class PoseSpatialFeature extends SpatialFeature {
    public PoseSpatialFeature(String name, boolean defined) {
        super(name, defined);
    }
}
