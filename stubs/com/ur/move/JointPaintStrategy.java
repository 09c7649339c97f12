// Stand-in for the host program's JointPaintStrategy: how the Move tab paints joint positions.
package com.ur.move;

public interface JointPaintStrategy {

    void hideTargetPositions();
}
