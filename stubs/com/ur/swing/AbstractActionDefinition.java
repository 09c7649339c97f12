// Stand-in for the host program's AbstractActionDefinition: a Swing action carrying the host's
// action keys ("Function", "InternalName", "HelpId", ...).
package com.ur.swing;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction implements ActionDefinition {
}
