// Stand-in for the host program's ActionDefinition: the "Function" value of an action tells the
// host how to style the button that shows it.
package com.ur.swing;

import javax.swing.Action;

public interface ActionDefinition extends Action {

    enum Function { APPLICATION_HEADER, INLINE_ACTION, SECONDARY }
}
