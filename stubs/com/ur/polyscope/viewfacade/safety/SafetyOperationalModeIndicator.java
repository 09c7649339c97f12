// Stand-in for the host program's SafetyOperationalModeIndicator: the component that shows the
// robot's operational mode, supplied by the safety bundle.
package com.ur.polyscope.viewfacade.safety;

import javax.swing.JComponent;

public interface SafetyOperationalModeIndicator {
    JComponent createIndicator();
}
