package com.ur.safety.workpiece.externalapi;

import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.swing.number.NumberField;

/**
 * Binds the ranges of a tool sphere's radius and centre to their fields.
 */
public interface WorkpieceInputBinder extends SetCoordinatesBinder<PositionCoordinates> {

    /**
     * Puts the radius range check on the given field.
     */
    void bindWorkpieceRadiusSupport(NumberField radius);
}
