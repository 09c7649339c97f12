// Stand-in for the host program's HelpIdAssigner: ties a component to the help page shown for it
// (kept as the component's "HelpId" client property).
package com.ur.swing.help;

import javax.swing.JComponent;

public class HelpIdAssigner {

    public static final String HELP_ID = "HelpId";

    public void assignHelpId(JComponent component, String helpId) {
        component.putClientProperty(HELP_ID, helpId);
    }

    /** Moves the help page from one component to another (they may be the same) and changes it. */
    public void updateHelpId(JComponent oldComponent, JComponent newComponent, String helpId) {
        oldComponent.putClientProperty(HELP_ID, null);
        assignHelpId(newComponent, helpId);
    }
}
