// Stand-in for the host program's camera behaviour of a 3D view. The plain canvas panel
// (RobotCanvas3D) has no camera, so there is nothing to steer.
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

public class ViewBehaviorWrapper {

    public ViewBehaviorWrapper(FeaturesLookup featuresLookup) {
    }
}
