package com.ur.polyscope.controllerinterface;

import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.TPType;

/**
 * Stand-in for the host program's AdditionalInfo model: extra robot state, here the teach pendant type.
 */
public final class AdditionalInfo implements StreamedModel {

    private final TPType teachPendantType;

    public AdditionalInfo(TPType teachPendantType) {
        this.teachPendantType = teachPendantType;
    }

    public TPType getTeachPendantType() {
        return teachPendantType;
    }
}
