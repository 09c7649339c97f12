/*
 * Drives the move tab while the safety mode is RECOVERY. On entry it hides target positions, shows
 * the shared tooltip and an OK/Cancel panel, and registers a robot-state listener. The listener
 * swaps which button is enabled as the master safety state moves between RECOVERY and NORMAL or
 * REDUCED. onExit hides the tooltip and unregisters that listener, so each onEnter needs a
 * matching onExit.
 */
package com.ur.safety.recovery;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.JointPaintStrategy;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Inject;

public class RecoveryMoveTabStrategy implements MoveTabPointStrategy {

    private final RecoverTooltip tooltip;

    @Inject
    public RecoveryMoveTabStrategy(RecoverTooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public boolean useStrategy(Object safetyMode) {
        return (safetyMode==SafetyMode.RECOVERY);
    }

    @Override
    public void setPosition(Object safetyMode, RobotState robotState) {
        // Never relocate the recovery tooltip
    }

    @Override
    public void onEnter(Object safetyMode,JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel) {
        paintJointsStrategy.hideTargetPositions();

        tooltip.setVisible(true);

        moveTabPanel.showOkCancelPanel();
        // Starts with the same flags the listener sets for RECOVERY, first false and second true.
        moveTabPanel.setOKCancelEnabled(false,true);

        // This strategy is the registration key that onExit passes to unregister, and a fresh
        // listener is created on each entry.
        EventNotificationService.register(this,RobotStateListener.class, new RecoveryModeListener(moveTabPanel));
    }

    @Override
    public void onExit() {
        tooltip.setVisible(false);
        EventNotificationService.unregister(this,RobotStateListener.class);
    }

    @Override
    public JointPositionVector getShadowJPV(Object safetyMode) {
        return null;
    }

    @Override
    public boolean hasVisualComponent() {
        return true;
    }

    @Override
    public J3DComponent getComponent() {
        return tooltip;
    }

    private class RecoveryModeListener implements RobotStateListener{

        private final MoveTabPanel moveTabPanel;
        SafetyMode currentState = null;

        public RecoveryModeListener(MoveTabPanel moveTabPanel) {
            this.moveTabPanel = moveTabPanel;
        }

        @Override
        public void updateRobotState(RobotState robotState) {
            // Acts only on a change of state: for updates RECOVERY, RECOVERY, NORMAL the buttons
            // change at the first and third update. States outside the three cases leave the
            // buttons alone but are still recorded.
            if(robotState.masterSafetyState!=currentState){
                switch (robotState.masterSafetyState){
                    case RECOVERY:
                        moveTabPanel.setOKCancelEnabled(false,true);
                        break;
                    case NORMAL:
                    case REDUCED:
                        moveTabPanel.setOKCancelEnabled(true,false);
                        break;
                    default:
                }
                currentState = robotState.masterSafetyState;
            }
        }
    }
}
