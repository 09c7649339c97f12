/*
 * Accepts a spatial feature only if it is defined, is not a tool feature, and is a base, pose or
 * plane feature.
 */
package com.ur.safety.util.externalapi;

import com.ur.polyscope.geomfeature.BaseSpatialFeature;
import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.polyscope.geomfeature.PoseSpatialFeature;
import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.geomfeature.ToolSpatialFeature;
import com.ur.util.Predicate;

public class DefinedPointsAndPlanes implements Predicate<SpatialFeature> {
    @Override
    public boolean test(SpatialFeature geomFeature) {
        if (!geomFeature.isDefined()) {
            return false;
        }
        // Tool features are rejected before the type check, so a tool feature that is also one of
        // the accepted types still fails.
        if (geomFeature instanceof ToolSpatialFeature) {
            return false;
        }
        return (geomFeature instanceof BaseSpatialFeature ||
        		geomFeature instanceof PoseSpatialFeature ||
        		geomFeature instanceof PlaneSpatialFeature);
    }
}
