// Stand-in for the host program's GeomFeature: a geometric feature (point, line, plane) of the
// installation. Members are added as the bundle's callers need them.
package com.ur.polyscope.visualizer.geom;

public abstract class GeomFeature {
}
