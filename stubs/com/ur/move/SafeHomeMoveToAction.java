// Stand-in for the host program's type: moves the robot to the installation's Home position when
// one is set.
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.move.resources.ImageResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import javax.inject.Inject;

public class SafeHomeMoveToAction extends MoveToAction {
    private final InstallationComponentLookup lookup;

    @Inject
    public SafeHomeMoveToAction(InstallationComponentLookup lookup, PoweredOnRobotRequirement requirement) {
        super("Move Robot to Home", ImageResource.moveHome(), "MOVE_TO_HOME");
        this.lookup = lookup;
        setRobotStateRequirement(requirement);
    }

    @Override
    public JointPositionVector getJointPositionVector() {
        SafeHomeSettings settings = lookup.getComponent(SafeHomeSettings.class);
        return settings != null && settings.isEnabled() ? settings.getPosition() : null;
    }
}
