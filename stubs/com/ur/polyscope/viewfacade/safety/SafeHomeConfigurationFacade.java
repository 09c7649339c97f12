// Stand-in for the host program's SafeHomeConfigurationFacade: what the host's screens ask the
// safety bundle about the safe home position and its outputs.
package com.ur.polyscope.viewfacade.safety;

import com.ur.monitor.model.JointPositionVector;

public interface SafeHomeConfigurationFacade {

    boolean isSafeHomeEnabled();

    float[] getSafeHomePosition();

    boolean isSafeHomeSyncedToHome(JointPositionVector homePositionVector);

    /** A and B output of the safe home pair. */
    int[] getSafeHomeOutputs();

    boolean isSafeHomeAssignedToOutputs();
}
