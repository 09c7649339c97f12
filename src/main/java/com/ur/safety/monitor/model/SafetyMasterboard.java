/*
 * Holds one timestamped safety mode received as a streamed model and answers whether that mode
 * permits normal or reduced operation or is a safeguard stop.
 */
package com.ur.safety.monitor.model;

import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.SafetyMode;

import java.util.Arrays;
import java.util.List;

public class SafetyMasterboard implements StreamedModel {

    private final long timestamp;
    private final SafetyMode safetyMode;

    /**
     * This is an instance field despite its constant-style name, so each object builds its own
     * two-element list, and any mode other than NORMAL or REDUCED is not contained.
     */
    private final List<SafetyMode> NORMAL_OR_REDUCED_MODE = Arrays.asList(SafetyMode.NORMAL,SafetyMode
            .REDUCED);


    public SafetyMasterboard(long timestamp, SafetyMode safetyMode){
        this.timestamp = timestamp;
        this.safetyMode = safetyMode;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public SafetyMode getSafetyMode(){
        return safetyMode;
    }

    public boolean isNormalOrReducedMode(){
        return NORMAL_OR_REDUCED_MODE.contains(safetyMode);
    }
    
    /**
     * Delegates to SafetyModes rather than using the list above.
     */
    public boolean isSafeguardStopped() {
        return SafetyModes.isSafeguardStop(safetyMode);
    }
}
