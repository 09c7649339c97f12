package com.ur.safety.boundaries.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.boundaries.core.FeatureConfigurableLimit;

/**
 * How a limit copied from a feature stands against that feature now.
 */
public enum ElementDefinitionState {
    /** The limit was never copied from a feature. */
    UNDEFINED,
    /** The limit matches the feature it was copied from. */
    DEFINED,
    /** The feature has moved since the limit was copied from it. */
    CHANGED,
    /** The feature the limit was copied from is gone from the installation. */
    REMOVED;

    /**
     * feature is the installation's feature with the limit's source id, or null when there is
     * none.
     */
    public static ElementDefinitionState getState(FeatureConfigurableLimit limit, GeomFeature feature) {
        // Checked first: a limit that was never copied stays UNDEFINED even when feature is null.
        if (limit.getSourceFeatureId() == null) {
            return UNDEFINED;
        }
        if (feature == null) {
            return REMOVED;
        }
        // Compared against the feature as it stands now.
        return limit.hasFeatureSourceChanged(feature) ? CHANGED : DEFINED;
    }
}
