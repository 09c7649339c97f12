// Stand-in for the host program's type: what the auto-move screen moves to (a joint position) and
// the title it shows.
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;

public class AutoMoveTitleComposite {
    private final JointPositionVector target;
    private final String title;

    public AutoMoveTitleComposite(JointPositionVector target, String title) {
        this.target = target;
        this.title = title;
    }

    public JointPositionVector getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }
}
