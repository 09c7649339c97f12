package com.ur.safety.boundaries.externalapi;

/**
 * The part of the robot whose distance to the safety planes is measured.
 */
public enum BoundaryPlaneProximitySource {
    /** The TCP, and on G5 also the tool spheres around the flange. */
    TOOL,
    /** The elbow sphere; only planes that restrict the elbow count. */
    ELBOW
}
