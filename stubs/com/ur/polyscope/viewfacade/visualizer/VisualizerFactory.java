// Stand-in for the host program's VisualizerFactory: makes 3D robot views (plain canvas panels,
// see RobotCanvas3D) and sets the robot position a view shows.
package com.ur.polyscope.viewfacade.visualizer;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.visualizer.RobotCanvas3D;

import java.awt.Component;

import javax.swing.JComponent;

public class VisualizerFactory {

    public Component createCanvas() {
        return new RobotCanvas3D();
    }

    public void setDebugName(Component canvas, String name) {
        canvas.setName(name);
    }

    /** The panel draws no robot; it keeps the position as its "robotPosition" property. */
    public void showRobot(Component canvas, JointPositionVector position) {
        ((JComponent) canvas).putClientProperty("robotPosition", position);
        canvas.repaint();
    }
}
