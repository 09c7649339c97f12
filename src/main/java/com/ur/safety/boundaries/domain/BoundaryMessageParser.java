package com.ur.safety.boundaries.domain;

import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads one boundary plane of a safety setup message, as one mode sees it. The layout differs by
 * generation.
 */
public interface BoundaryMessageParser {

    /**
     * @return the plane's parameters; the undefined plane where it does not apply in the mode
     */
    HessianNormalFormPlane parsePlane(DataInput input, BoundaryPlane plane) throws IOException;
}
