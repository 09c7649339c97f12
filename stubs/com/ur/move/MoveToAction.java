// Stand-in for the host program's type: an action that moves the robot to a joint position by
// opening the auto-move screen for it, once the robot meets the requirement (powered on).
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.automove.AutoMoveTitleComposite;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.swing.CardPanel;
import com.ur.swing.ShowScreenActionImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class MoveToAction extends AbstractAction {

    protected PoweredOnRobotRequirement robotStateRequirement;
    private CardPanel cardPanel;

    protected MoveToAction(String name, Icon icon, String internalName) {
        super(name, icon);
        putValue("InternalName", internalName);
    }

    public void setRobotStateRequirement(PoweredOnRobotRequirement requirement) {
        this.robotStateRequirement = requirement;
    }

    /** The card to come back to after the move; without one the auto-move screen is just shown. */
    public void setCardPanel(CardPanel cardPanel) {
        this.cardPanel = cardPanel;
    }

    /** The target, or null when there is none. */
    public abstract JointPositionVector getJointPositionVector();

    @Override
    public void actionPerformed(ActionEvent e) {
        JointPositionVector target = getJointPositionVector();
        if (target == null || (robotStateRequirement != null && !robotStateRequirement.checkAndNotify())) {
            return;
        }
        AutoMoveTitleComposite composite = new AutoMoveTitleComposite(target, (String) getValue(NAME));
        if (cardPanel != null) {
            cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, composite);
        } else {
            new ShowScreenActionImpl(AutoMoveTab.class, composite).actionPerformed(e);
        }
    }
}
