// Stand-in for the host program's JointPositionMessageProvider extension point: gives the Move tab
// a warning text for a target joint position and tool pose ("" for none).
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

public interface JointPositionMessageProvider {

    String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose);
}
