package com.ur.safety.misc.infrastructure;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;

import gui.controllerinterface.RobotPositionVerificationPanel;
import gui.main.MainView;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

/**
 * When the controller reports that the joint positions cannot be trusted (joint position
 * disagreement, or the robot moved while unpowered), opens the screen where the user verifies the
 * robot position.
 */
public class G5ErrorCodeMessageListener implements ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade {

    private final MainView mainView;
    private final RobotPositionVerificationPanel positionVerificationPanel;

    @Inject
    G5ErrorCodeMessageListener(MainView mainView, RobotPositionVerificationPanel positionVerificationPanel) {
        this.mainView = mainView;
        this.positionVerificationPanel = positionVerificationPanel;
    }

    @Override
    public void informUserOfErrorCode(final RobotMessage robotMessage) {
        if (robotMessage.errorCode == ErrorCode.ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT
                || robotMessage.errorCode == ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED) {
            // Runs later on the Swing event thread, since it changes the shown card.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Set before the switch, so the screen opens already showing this message.
                    positionVerificationPanel.setProtectiveStopText(robotMessage);
                    // Stacks the current card, so that card is kept to return to.
                    mainView.getSwitchSupport().stackCurrentCardAndSwitchTo(RobotPositionVerificationPanel.class);
                }
            });
        }
    }
}
