package com.ur.safety.util.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;

/**
 * Takes the feature a limit is copied from; null when the user chose none.
 */
public interface SelectFeaturePresenter {
    /**
     * Called for each choice; a later synchronizeFeature copies the same feature again.
     */
    void selectFeature(GeomFeature feature);

    /**
     * Copies the chosen feature again, after it has moved.
     */
    void synchronizeFeature();
}
