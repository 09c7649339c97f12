/*
 * Registers the bundle's three model sources, so that a @Source of CRCCheck, ThreePositionDevice
 * or SafetyMasterboard gets the matching provider's recipe.
 */
package com.ur.safety.monitor.model;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.safety.monitor.SafeGuardStopRequirement;
import com.ur.view.program.PlayProgramRequirement;

/**
 * Binds the bundle's model streams, and the play requirement that reads the masterboard stream.
 */
public class ModelBinder implements ServicesBinder {

    @Override
    public void bind(Binder binder) {
        binder.bindSource(CRCCheck.class, CRCCheckModelSource.class);
        binder.bindSource(ThreePositionDevice.class, ThreePositionDeviceSource.class);
        binder.bindSource(SafetyMasterboard.class, SafetyMasterboardSource.class);
        // Adds SafeGuardStopRequirement to the PlayProgramRequirement extension point, alongside
        // any other requirements bound there.
        binder.bindToExtensionPoint(PlayProgramRequirement.class, SafeGuardStopRequirement.class);
    }

    @Override
    public void load(Builder builder) {
    }
}
