// Stand-in for the host program's type: the installation component that holds the Home position
// the user taught (the joint positions) and whether it is set.
package com.ur.view.polyscope.persistence.installation.safehome;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.installation.InstallationComponent;

public class SafeHomeSettings implements InstallationComponent {
    private boolean enabled;
    private JointPositionVector position;

    @Override
    public Class<?> getType() {
        return SafeHomeSettings.class;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public JointPositionVector getPosition() {
        return position;
    }

    public void setPosition(JointPositionVector position) {
        this.position = position;
    }
}
