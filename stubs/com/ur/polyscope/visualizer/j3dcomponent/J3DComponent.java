// Stand-in for the host program's J3DComponent: something drawn over the 3D view. Here it is
// shown by adding it to the canvas panel when it is a Swing component.
package com.ur.polyscope.visualizer.j3dcomponent;

public interface J3DComponent {
}
