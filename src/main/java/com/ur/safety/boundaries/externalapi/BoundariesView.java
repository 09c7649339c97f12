/*
 * Gives the boundaries presenter one place to push all the screen's state: the plane list and the
 * selected plane, that plane's name, feature, mode, displacement and elbow flag, the features it
 * may be copied from, and one enable flag for each editing control.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

/**
 * What the boundaries presenter shows: the list of safety planes, the properties of the selected
 * one and which of its controls may be used.
 */
public interface BoundariesView {

    void setBoundariesList(Iterable<BoundariesPresenter.UIBoundary> safetyPlanes);

    void addSafetyPlane(BoundariesPresenter.UIBoundary safetyPlane);

    void setSelectedSafetyPlane(BoundariesPresenter.UIBoundary selectedUIBoundary);

    void setPlaneProperties(String name, GeomFeature feature, SafetyLimitMode safetyLimitMode,
                            double displacementValue, boolean elbowChecked);

    void setAvailableFeatures(Iterable<SpatialFeature> availableFeatures);

    /**
     * The state is one of the ElementDefinitionState values, which tell whether the plane's limit
     * was never copied, matches, has moved from or lost its source feature.
     */
    void setSelectedFeatureState(ElementDefinitionState definedState);

    void setShowElbowSphere(boolean showElbowSphere);

    void setEnabledAddRemovePlanes(boolean enableState);

    void setEnabledRenamePlane(boolean enabled);

    void setEnabledSelectFeature(boolean enabled);

    void setEnabledSynchronizeFeature(boolean enabled);

    void setEnabledSelectSafetyMode(boolean enabled);

    void setEnabledChangeOffset(boolean enabled);

    void setEnabledElbowRestriction(boolean enabled);
}
