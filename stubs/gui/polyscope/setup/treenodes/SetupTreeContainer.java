// Stand-in for the host program's type: holds the G3 setup tree that the main window shows; a
// bundle may put its own top-level safety node in place of the host's.
package gui.polyscope.setup.treenodes;

import javax.inject.Singleton;
import javax.swing.tree.DefaultMutableTreeNode;

@Singleton
public class SetupTreeContainer {
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Setup");
    private DefaultMutableTreeNode safetyNode;

    public void replaceTopLevelSafetyNode(DefaultMutableTreeNode node) {
        int index = root.getChildCount();
        if (safetyNode != null) {
            index = root.getIndex(safetyNode);
            root.remove(safetyNode);
        }
        root.insert(node, index);
        safetyNode = node;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }
}
