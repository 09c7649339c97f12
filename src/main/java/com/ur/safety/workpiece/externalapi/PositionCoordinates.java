package com.ur.safety.workpiece.externalapi;

/**
 * The coordinates of a tool sphere's centre, in the tool flange's frame.
 */
public enum PositionCoordinates {
    /**
     * These names are also the field labels, through getLabelText.
     */
    X, Y, Z
}
