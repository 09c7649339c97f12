// Stand-in for the host program's type: what the host's Move tab asks about each joint's allowed
// position range (radians) while the user jogs; the safety bundle answers from its joint limits.
package com.ur.polyscope.robot.configuration.joint;

import com.ur.monitor.model.JointType;

public interface JointPositionRangeProvider {

    boolean withPositionLimits(JointType joint);

    double getMaximumCombinedPosition(JointType joint);

    double getMinimumCombinedPosition(JointType joint);

    double getMaximumPosition(JointType joint, boolean reducedMode);

    double getMinimumPosition(JointType joint, boolean reducedMode);

    boolean isJointInsideRange(JointType joint, double value);

    boolean hasRestrictions();

    boolean isRestricted(JointType joint, boolean reducedMode);
}
