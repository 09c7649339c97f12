// Stand-in for the host program's zoom overlay of a 3D view: an empty overlay, since the plain
// canvas panel has no camera to zoom.
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

import java.awt.Component;

import javax.swing.JPanel;

public class ZoomRenderer extends JPanel implements J3DComponent {

    public ZoomRenderer(Component canvas, ViewBehaviorWrapper wrapper) {
        setOpaque(false);
    }
}
