// Stand-in for the host program's MouseEventActionWrapper: an action that runs the wrapped action,
// so a click handler can run it with no ActionEvent.
package com.ur.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MouseEventActionWrapper extends AbstractAction {

    private final Action action;

    public MouseEventActionWrapper(Action action) {
        this.action = action;
    }

    @Override
    public Object getValue(String key) {
        return action.getValue(key);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
    }
}
