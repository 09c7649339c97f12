// Stand-in for the host program's SetVisibilityDecorator: puts nodes under one detachable group
// whose Switch shows or hides them all.
package com.ur.polyscope.visualizer;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;

public class SetVisibilityDecorator {

    private final BranchGroup root = new BranchGroup();
    private final Switch visibility = new Switch(Switch.CHILD_ALL);

    public SetVisibilityDecorator(Node[] nodes) {
        root.setCapability(BranchGroup.ALLOW_DETACH);
        visibility.setCapability(Switch.ALLOW_SWITCH_READ);
        visibility.setCapability(Switch.ALLOW_SWITCH_WRITE);
        for (Node node : nodes) {
            visibility.addChild(node);
        }
        root.addChild(visibility);
    }

    public Node getJ3DNode() {
        return root;
    }

    public void detach() {
        root.detach();
    }

    public void setVisible(boolean visible) {
        visibility.setWhichChild(visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
    }
}
