/*
 * Move-tab point strategy that claims the RECOVERY safety mode but does nothing with it: entering,
 * exiting and positioning are no-ops, and it supplies no shadow joint vector and no visual
 * component.
 */
package com.ur.safety.recovery;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.JointPaintStrategy;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;
import com.ur.view.constants.dev.SafetyMode;

public class G3EmptyRecoveryMoveTabStrategy implements MoveTabPointStrategy {

    @Override
    public boolean useStrategy(Object safetyMode) {
        // Compares by identity with the enum constant, so any other object, including null, gives
        // false.
        return safetyMode == SafetyMode.RECOVERY;
    }

    @Override
    public void setPosition(Object safetyMode, RobotState robotState) {

    }

    @Override
    public void onEnter(Object safetyMode,JointPaintStrategy paintJointsStrategy,MoveTabPanel moveTabPanel) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public JointPositionVector getShadowJPV(Object safetyMode) {
        return null;
    }

    @Override
    public boolean hasVisualComponent() {
        // Kept in step with getComponent, which returns null.
        return false;
    }

    @Override
    public J3DComponent getComponent() {
        return null;
    }
}
