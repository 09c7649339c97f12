package com.ur.safety.toolorientation.externalapi;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;

/**
 * Passive view for the tool orientation limit. The presenter drives every value and enable flag,
 * so it holds no logic of its own.
 */
public interface ToolOrientationView {

	public void setAvailableFeatures(Iterable<SpatialFeature> features);

	public void setLimitProperties(GeomFeature selectedFeature, SafetyLimitMode mode, double deviation);

	/**
	 * Shows whether the limit matches its source feature. CHANGED is the state that allows
	 * synchronizing.
	 */
	public void setSelectedFeatureState(ElementDefinitionState elementDefinitionState);

	/**
	 * This method is used to reset the list of all available TCP.
	 * 
	 */
	public void setTCPList(Iterable<TCP> allTCPs);

	/**
	 * This method is used to select an option from within the list given to
	 * {@link #setTCPList(Iterable)}.
	 * 
	 */
	public void selectTCP(SelectTCP.Definition tcp);

	/**
	 * Selects a TCP from within the list given by {@link #setTCPList(Iterable)}.
	 * 
	 */
	public void selectTCP(TCP tcp);

	/**
	 * Angles are supplied in degrees through INCLINATION and AZIMUTH.
	 */
	public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> coordinates);

	public void setEnabledSelectFeature(boolean enableSelectFeature);

	public void setEnabledSynchronizeFeature(boolean enableSyncFeature);

	public void setEnabledSelectSafetyMode(boolean enableOtherLimitProperties);

	public void setEnabledChangeDeviation(boolean enableOtherLimitProperties);

	public void setEnabledSelectTCP(boolean enableSelectTCP);

	/**
	 * True only when the limit is linked to a TCP whose current direction differs from the stored
	 * one.
	 */
	public void setTCPSynchronizationPossible(boolean synchronizationPossible);

	public void setEnabledSetCoordinates(boolean possible);

}
