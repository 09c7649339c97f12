// Stand-in for the host program's type: the installation feature that is the robot's base.
package com.ur.polyscope.geomfeature;

public class BaseSpatialFeature extends SpatialFeature {
    public BaseSpatialFeature(String name, boolean defined) {
        super(name, defined);
    }
}
