// Stand-in for the host program's type: asks the user for a robot position. Here a dialog asks
// for the six joint angles (degrees); the pose and TCP offset passed on are the robot's latest.
package com.ur.polyscope.move.legacy;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;

import java.awt.Component;

import javax.swing.JOptionPane;

public class PositionRequester {

    public void requestPosition(Component parent, MoveCallback callback) {
        String text = JOptionPane.showInputDialog(parent, "Joint angles in degrees (base to wrist 3)", "0, -90, 0, -90, 0, 0");
        JointPositionVector position = text == null ? null : parse(text);
        if (position == null) {
            callback.onCancel();
            return;
        }
        RobotState state = RobotState.getLatestRobotState();
        callback.onOk(state.tool, position, state.tcpOffset);
    }

    /** Null unless the text holds six numbers. */
    static JointPositionVector parse(String text) {
        String[] parts = text.split("[,\\s]+");
        if (parts.length != 6) {
            return null;
        }
        double[] radians = new double[6];
        try {
            for (int i = 0; i < 6; i++) {
                radians[i] = Math.toRadians(Double.parseDouble(parts[i]));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new JointPositionVector(radians[0], radians[1], radians[2], radians[3], radians[4], radians[5]);
    }
}
