// Stand-in for the host program's Move tab strategy extension point: the Move tab asks each
// strategy whether it handles the current safety mode and then lets it drive the tab.
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

public interface MoveTabPointStrategy {

    boolean useStrategy(Object safetyMode);

    void setPosition(Object safetyMode, RobotState robotState);

    void onEnter(Object safetyMode, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel);

    void onExit();

    JointPositionVector getShadowJPV(Object safetyMode);

    boolean hasVisualComponent();

    J3DComponent getComponent();
}
