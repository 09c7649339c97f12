// Stand-in for the freehep Java 3D library's SphereSegment (served nowhere): a Shape3D holding the
// triangles of the solid sphere segment its constructor describes.
package org.freehep.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * The region between radii rMin and rMax, azimuth phiMin..phiMax and elevation thetaMin..thetaMax
 * (degrees; elevation 90 is the +Z pole, -90 the -Z pole). Each curved face is cut into
 * granularity steps per angle; rMin 0 gives a cone-like sector.
 */
public class SphereSegment extends Shape3D {

    private final double rMin;
    private final double rMax;
    private final double phiMin;
    private final double phiMax;
    private final double thetaMin;
    private final double thetaMax;
    private final int n;
    private final java.util.List<Point3d> points = new java.util.ArrayList<Point3d>();
    private final java.util.List<Vector3f> normals = new java.util.ArrayList<Vector3f>();

    public SphereSegment(double rMin, double rMax, double phiMin, double phiMax, double thetaMin, double thetaMax,
                         int granularity, Appearance appearance) {
        this.rMin = rMin;
        this.rMax = rMax;
        this.phiMin = Math.toRadians(phiMin);
        this.phiMax = Math.toRadians(phiMax);
        this.thetaMin = Math.toRadians(thetaMin);
        this.thetaMax = Math.toRadians(thetaMax);
        this.n = Math.max(1, granularity);
        buildSurfaces();
        TriangleArray triangles = new TriangleArray(points.size(), GeometryArray.COORDINATES | GeometryArray.NORMALS);
        for (int i = 0; i < points.size(); i++) {
            triangles.setCoordinate(i, points.get(i));
            triangles.setNormal(i, normals.get(i));
        }
        setGeometry(triangles);
        setAppearance(appearance);
    }

    private void buildSurfaces() {
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double p0 = phi(i), p1 = phi(i + 1), t0 = theta(j), t1 = theta(j + 1);
                // Outer face looks outwards, inner face inwards.
                quad(point(rMax, p0, t0), point(rMax, p1, t0), point(rMax, p1, t1), point(rMax, p0, t1));
                if (rMin > 0) {
                    quad(point(rMin, p0, t1), point(rMin, p1, t1), point(rMin, p1, t0), point(rMin, p0, t0));
                }
            }
        }
        for (int i = 0; i < n; i++) {
            double a0 = phi(i), a1 = phi(i + 1);
            // Cone walls at the two elevation bounds.
            quad(point(rMin, a1, thetaMin), point(rMax, a1, thetaMin), point(rMax, a0, thetaMin), point(rMin, a0, thetaMin));
            quad(point(rMin, a0, thetaMax), point(rMax, a0, thetaMax), point(rMax, a1, thetaMax), point(rMin, a1, thetaMax));
            if (phiMax - phiMin < 2 * Math.PI - 1e-9) {
                double b0 = theta(i), b1 = theta(i + 1);
                // Flat walls at the two azimuth bounds of an open segment.
                quad(point(rMin, phiMin, b0), point(rMax, phiMin, b0), point(rMax, phiMin, b1), point(rMin, phiMin, b1));
                quad(point(rMin, phiMax, b1), point(rMax, phiMax, b1), point(rMax, phiMax, b0), point(rMin, phiMax, b0));
            }
        }
    }

    private double phi(int step) {
        return phiMin + (phiMax - phiMin) * step / n;
    }

    private double theta(int step) {
        return thetaMin + (thetaMax - thetaMin) * step / n;
    }

    private static Point3d point(double r, double phi, double theta) {
        return new Point3d(r * Math.cos(theta) * Math.cos(phi), r * Math.cos(theta) * Math.sin(phi), r * Math.sin(theta));
    }

    // Two triangles a-b-c and a-c-d, counter-clockwise seen from the side the face looks to.
    private void quad(Point3d a, Point3d b, Point3d c, Point3d d) {
        triangle(a, b, c);
        triangle(a, c, d);
    }

    private void triangle(Point3d a, Point3d b, Point3d c) {
        Vector3f u = new Vector3f((float) (b.x - a.x), (float) (b.y - a.y), (float) (b.z - a.z));
        Vector3f v = new Vector3f((float) (c.x - a.x), (float) (c.y - a.y), (float) (c.z - a.z));
        Vector3f normal = new Vector3f();
        normal.cross(u, v);
        if (normal.length() == 0) {
            return; // collapsed at the centre or a pole
        }
        normal.normalize();
        points.add(a);
        points.add(b);
        points.add(c);
        for (int k = 0; k < 3; k++) {
            normals.add(normal);
        }
    }
}
