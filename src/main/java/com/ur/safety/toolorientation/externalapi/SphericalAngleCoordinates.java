package com.ur.safety.toolorientation.externalapi;

/**
 * The two angles that give a tool direction: inclination from the z axis and azimuth around it.
 */
public enum SphericalAngleCoordinates {
    /**
     * These are the keys of the direction inputs, and the binder gives each one its own range.
     */
    INCLINATION, AZIMUTH
}
