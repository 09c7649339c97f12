/*
 * Passes each feature name only the first time it is seen; the set of names seen so far persists
 * across calls.
 */
package com.ur.safety.util.domain;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.util.Predicate;

import java.util.HashSet;

public class SpatialFeatureUniqueByName implements Predicate<SpatialFeature> {
    private HashSet<String> names = new HashSet<String>();

    @Override
    public boolean test(SpatialFeature feature) {
        return names.add(feature.getName());
    }
}
