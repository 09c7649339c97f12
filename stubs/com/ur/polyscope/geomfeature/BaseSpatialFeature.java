// Stand-in for the host program's type: the installation feature that is the robot's base. Its id
// is the same in every installation, so settings that refer to it find it after a restart.
package com.ur.polyscope.geomfeature;

import java.util.UUID;

public class BaseSpatialFeature extends SpatialFeature {
    private static final UUID ID = UUID.fromString("00000000-0000-0000-0000-000000000001");

    public BaseSpatialFeature(String name, boolean defined) {
        super(ID, name, defined);
    }
}
