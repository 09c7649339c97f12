// Stand-in for the host program's 3D robot view: a plain panel that holds the scene graph the
// bundle adds to (nothing is rendered), shows overlay components and runs per-frame tasks on a
// Swing timer while it is on screen.
package com.ur.polyscope.visualizer;

import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.swing.JPanel;
import javax.swing.Timer;

public class RobotCanvas3D extends JPanel {

    private final BranchGroup scene = new BranchGroup();
    private final List<Runnable> frameTasks = new CopyOnWriteArrayList<Runnable>();
    private final Timer frames = new Timer(100, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            for (Runnable task : frameTasks) {
                task.run();
            }
        }
    });
    public RobotCanvas3D() {
        super(null);
        scene.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        scene.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    }

    /** True: this panel holds a scene graph nodes can be added to. */
    public boolean isActualCanvas() {
        return true;
    }

    public void setShowTcp(boolean showTcp) {
        // No robot is drawn in this panel, so there is no TCP marker to show.
    }

    /** The scene graph the added nodes are in. */
    public BranchGroup getScene() {
        return scene;
    }

    public void addNodeToScene(Node node) {
        scene.addChild(node);
    }

    public void alwaysRun(Runnable task) {
        frameTasks.add(task);
    }

    public void addJ3DComponent(J3DComponent component) {
        if (component instanceof Component) {
            add((Component) component);
        }
    }

    public Component getComponent() {
        return this;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        frames.start();
    }

    @Override
    public void removeNotify() {
        frames.stop();
        super.removeNotify();
    }
}
