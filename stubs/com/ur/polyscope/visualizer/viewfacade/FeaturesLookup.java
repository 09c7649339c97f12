// Stand-in for the host program's FeaturesLookup: finds an installation feature by its id.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.UUID;

public interface FeaturesLookup {

    GeomFeature getFeatureByUUID(UUID id);
}
