// Stand-in for the host program's FeaturesLookup: finds an installation feature by its id.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.util.Predicate;

import java.util.UUID;

public interface FeaturesLookup {

    GeomFeature getFeatureByUUID(UUID id);

    /** The installation's features that pass the predicate, in installation order. */
    Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate);
}
