// Stand-in for the host program's ElementsVisualizer extension point: an element the host adds to
// its 3D robot view and tells the current TCP pose while jogging or running.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.Pose6d;

import javax.media.j3d.Node;

public interface ElementsVisualizer {

    Node getElementNode();

    void initialize();

    void clearVisualization();

    void displayProximity(Pose6d tcpPose);
}
