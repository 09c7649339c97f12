/*
 * Declares access to the safety operational mode: whether it is UI- or I/O-driven, whether the
 * three-position device is enabled, and getting or setting the mode.
 */
package com.ur.safety;

import com.ur.safety.threepositionenabling.SafetyOperationalMode;

import java.util.EventListener;

public interface SafetyOperationalModeService{

    public static interface OperationalModeListener extends EventListener{
        /**
         * Receives both the previous and the new mode on each change.
         */
        void modeChanged(SafetyOperationalMode oldMode, SafetyOperationalMode newMode);
    }

    boolean isUIDriven();
    boolean isIODriven();

    boolean isThreePositionDeviceEnabled();

    SafetyOperationalMode getSafetyOperationalMode();
    void setSafetyOperationalMode(SafetyOperationalMode newMode);
}
