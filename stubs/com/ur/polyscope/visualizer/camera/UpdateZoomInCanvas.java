// Stand-in for the host program's per-frame zoom update; the plain canvas panel has no camera, so
// a frame changes nothing.
package com.ur.polyscope.visualizer.camera;

public class UpdateZoomInCanvas implements Runnable {

    public UpdateZoomInCanvas(ViewBehaviorWrapper wrapper) {
    }

    @Override
    public void run() {
    }
}
