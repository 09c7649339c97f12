// Stand-in for the host program's type: tells whether an installation's safety settings differ
// from those on the controller.
package com.ur.view.installation;

import com.ur.polyscope.installation.Installation;

public interface SafetySettingsComparator {
    boolean isControllerSafetySettingDifferent(Installation installation);
}
