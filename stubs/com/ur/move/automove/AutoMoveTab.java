// Stand-in for the host program's type: the auto-move screen. It shows the target joint position
// it was entered with, and its Move button sends the controller a joint move there.
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JLabel;

public class AutoMoveTab extends CardPanel {
    private final ControllerInterface controller;
    private final JLabel title = new JLabel();
    private final JButton move = new JButton("Move");
    private JointPositionVector target;

    @Inject
    public AutoMoveTab(ControllerInterface controller) {
        this.controller = controller;
        setLayout(new BorderLayout());
        add(title, BorderLayout.CENTER);
        add(move, BorderLayout.SOUTH);
        move.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (target != null) {
                    AutoMoveTab.this.controller.runScript(moveScript(target));
                }
            }
        });
    }

    @Override
    public void enter(Object data) {
        AutoMoveTitleComposite composite = (AutoMoveTitleComposite) data;
        target = composite.getTarget();
        title.setText(composite.getTitle() + ": " + target);
    }

    /** A joint move to the target (radians). */
    static String moveScript(JointPositionVector target) {
        StringBuilder joints = new StringBuilder();
        for (double each : target.toArray()) {
            joints.append(joints.length() == 0 ? "" : ", ").append(String.format(Locale.ROOT, "%.6f", each));
        }
        return "movej([" + joints + "], a=1.4, v=1.05)";
    }
}
