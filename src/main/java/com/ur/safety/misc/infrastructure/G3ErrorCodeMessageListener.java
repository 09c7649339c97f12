package com.ur.safety.misc.infrastructure;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;

import gui.tools.URDialogCreator;

/**
 * G3 has no position verification screen: when the controller reports that the joint positions
 * cannot be trusted, an error dialog asks the user to check the robot position.
 */
public class G3ErrorCodeMessageListener implements ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade {

    @Override
    public void informUserOfErrorCode(final RobotMessage robotMessage) {
        // Only these two codes show a dialog; every other code is ignored.
        if (robotMessage.errorCode == ErrorCode.ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT
                || robotMessage.errorCode == ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED) {
            // Shown from a new thread, so handleRobotMessage returns without waiting on the
            // dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URDialogCreator.showErrorDialog(robotMessage.errorCode.name(), robotMessage.text,
                            "Check that the robot is in the position shown before moving it.");
                }
            }, "Invoke-ErrorCode-Dialog").start();
        }
    }
}
