package com.ur.safety.boundaries.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;

import java.io.DataInput;
import java.io.IOException;

/**
 * A plane is the normal's x, y, z and the distance to the origin, four doubles; an all-zero plane
 * does not apply.
 */
public class G3BoundaryMessageParser implements BoundaryMessageParser {

    @Override
    public HessianNormalFormPlane parsePlane(DataInput input, BoundaryPlane plane) throws IOException {
        // The distance is read even for a zero normal, so each plane takes four doubles in the
        // stream.
        Vector3 normal = new Vector3(input.readDouble(), input.readDouble(), input.readDouble());
        Length distance = Length.from(input.readDouble(), Length.Unit.SI);
        // A zero normal has no direction, so the distance is dropped.
        return normal.length() == 0 ? HessianNormalFormPlane.UNDEFINED : new HessianNormalFormPlane(normal, distance);
    }
}
