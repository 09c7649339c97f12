package com.ur.safety.toolorientation.externalapi;

import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.safety.util.externalapi.SetDeviationBinder;

/**
 * Binds the ranges of the tool direction limit's deviation and direction angles to their fields.
 */
public interface ToolOrientationBinder extends SetDeviationBinder, SetCoordinatesBinder<SphericalAngleCoordinates> {
}
