package com.ur.safety.boundaries.infrastructure;

import com.ur.safety.SafetyLimitMode;
import com.ur.safety.util.infrastructure.ActivatablePanel;

/**
 * The boundaries screen of either generation.
 */
public abstract class BoundariesPanel extends ActivatablePanel {

    /**
     * Shows the tolerance that applies to planes in the given mode.
     */
    public abstract void updateBoundaryPlaneToleranceLabel(SafetyLimitMode safetyMode);

    /**
     * The number of safety plane rows the screen currently shows.
     */
    public abstract int getNumberOfSafetyPlanesShowing();
}
