package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

/**
 * Stand-in for the host program's RobotStatePackageConsumer extension point: the controller link
 * calls {@link #initialize} with each new robot state, then {@link #consume} with the body of each
 * package of its type; consume returns the bytes it read.
 */
public interface RobotStatePackageConsumer {

    RobotStatePackageType getPackageType();

    void initialize(RobotState robotStateToEditHere);

    int consume(DataInput stream, int messageLength) throws IOException;
}
