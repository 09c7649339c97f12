package com.ur.monitor.model.safety;

import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.SafetyMode;

/**
 * Stand-in for the host program's SafetyStatus model: the safety mode the controller reports and the
 * aggregated one (the mode of the whole system).
 */
public final class SafetyStatus implements StreamedModel {

    private final SafetyMode safetyMode;
    private final SafetyMode aggregatedSafetyMode;

    public SafetyStatus(SafetyMode safetyMode, SafetyMode aggregatedSafetyMode) {
        this.safetyMode = safetyMode;
        this.aggregatedSafetyMode = aggregatedSafetyMode;
    }

    public SafetyMode getSafetyMode() {
        return safetyMode;
    }

    public SafetyMode getAggregatedSafetyMode() {
        return aggregatedSafetyMode;
    }
}
