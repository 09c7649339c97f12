// Stand-in for the host program's type: gives the component that shows the operational mode.
package com.ur.polyscope.viewfacade.safety;

import javax.swing.JComponent;

public interface SafetyOperationalModeIndicator {
    JComponent createIndicator();
}
