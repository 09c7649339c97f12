// Stand-in for the host program's type: told the position the user chose (OK) or that the user
// cancelled.
package com.ur.polyscope.move.legacy;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

public interface MoveCallback {
    void onOk(Pose6d pose, JointPositionVector jointPositions, Pose6d tcpOffset);

    void onCancel();
}
