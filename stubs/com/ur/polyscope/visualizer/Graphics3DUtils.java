// Stand-in for the host program's Graphics3DUtils: builds line geometry for the 3D views.
package com.ur.polyscope.visualizer;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Graphics3DUtils {

    /**
     * An arrow from start to end: the shaft plus four head lines from the tip back to the point at
     * projectionOnLine of the shaft, spread distanceToLine from it along +-axis1 and +-axis2
     * (axes normalised first).
     */
    public static LineArray getArrowFromPointToPoint(Vector3d start, Vector3d end, Vector3d axis1, Vector3d axis2,
                                                     double projectionOnLine, double distanceToLine) {
        Vector3d headBase = new Vector3d(end);
        headBase.sub(start);
        headBase.scale(projectionOnLine);
        headBase.add(start);

        LineArray lines = new LineArray(10, GeometryArray.COORDINATES);
        lines.setCoordinate(0, new Point3d(start));
        lines.setCoordinate(1, new Point3d(end));
        int index = 2;
        for (Vector3d axis : new Vector3d[]{axis1, axis2}) {
            Vector3d spread = new Vector3d(axis);
            spread.normalize();
            spread.scale(distanceToLine);
            for (int sign = -1; sign <= 1; sign += 2) {
                Point3d tip = new Point3d(headBase);
                tip.scaleAdd(sign, spread, tip);
                lines.setCoordinate(index++, new Point3d(end));
                lines.setCoordinate(index++, tip);
            }
        }
        return lines;
    }
}
