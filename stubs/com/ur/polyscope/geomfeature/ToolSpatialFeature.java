// Stand-in for the host program's type: the installation feature that is the tool flange (TCP).
package com.ur.polyscope.geomfeature;

public class ToolSpatialFeature extends SpatialFeature {
    public ToolSpatialFeature(String name, boolean defined) {
        super(name, defined);
    }
}
