package com.ur.safety.boundaries.externalapi;

import com.ur.swing.number.NumberField;

/**
 * Binds the displacement range of a safety plane, or of a plane that triggers reduced mode, to
 * the displacement field.
 */
public interface BoundaryInputBinder {

    void bindPlaneDisplacementSupport(NumberField field);

    /**
     * For a plane that triggers reduced mode rather than one that limits the robot.
     */
    void bindTriggerDisplacementSupport(NumberField field);
}
