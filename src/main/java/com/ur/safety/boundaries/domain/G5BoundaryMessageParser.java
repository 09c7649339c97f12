/*
 * Reads a plane in the G3 layout and then a trailing byte, which becomes the plane's elbow flag
 * only when the plane applies.
 */
package com.ur.safety.boundaries.domain;

import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;

import java.io.DataInput;
import java.io.IOException;

/**
 * As {@link G3BoundaryMessageParser}, followed by one byte: non-zero when the plane also restricts
 * the elbow.
 */
public class G5BoundaryMessageParser extends G3BoundaryMessageParser {

    @Override
    public HessianNormalFormPlane parsePlane(DataInput input, BoundaryPlane plane) throws IOException {
        HessianNormalFormPlane parameters = super.parsePlane(input, plane);
        // The byte is read for every plane, including undefined ones, so the next plane starts at
        // the right offset.
        boolean elbowRestricted = input.readUnsignedByte() != 0;
        if (!parameters.isUndefined()) {
            plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(elbowRestricted);
        }
        return parameters;
    }
}
