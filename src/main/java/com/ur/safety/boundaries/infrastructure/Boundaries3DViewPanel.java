package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter;
import com.ur.safety.toolorientation.externalapi.ToolOrientationVisualization;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

/**
 * The 3D robot view of the safety screens: the safety planes, the tool direction limit and the
 * element visualizers the screen gives it (tool spheres, elbow sphere). The element visualizers
 * are drawn from the setup while the view is active and cleared when it is not.
 */
public abstract class Boundaries3DViewPanel extends JPanel implements ToolOrientationVisualization {

    private final RobotCanvas3D canvas = new RobotCanvas3D();
    protected final BoundaryPlanesVisualizer planesVisualizer = new BoundaryPlanesVisualizer();
    private final ToolOrientationBoundaryVisualizer toolOrientationVisualizer = new ToolOrientationBoundaryVisualizer();
    /**
     * Empty until the screen sets them, so before that setActive does nothing for them.
     */
    private ElementsVisualizer[] elementVisualizers = new ElementsVisualizer[0];

    protected Boundaries3DViewPanel() {
        super(new BorderLayout());
        // Both nodes are added to the scene once, here; later draws change their content, not the
        // scene.
        canvas.addNodeToScene(planesVisualizer.getElementNode());
        canvas.addNodeToScene(toolOrientationVisualizer.getElementNode());
        add(canvas.getComponent(), BorderLayout.CENTER);
    }

    public RobotCanvas3D getRobotCanvas3D() {
        return canvas;
    }

    public void setElementVisualizers(ElementsVisualizer... visualizers) {
        // Replaces the earlier set; visualizers that are left out are not cleared here.
        this.elementVisualizers = visualizers;
    }

    public void setActive(boolean active) {
        for (ElementsVisualizer each : elementVisualizers) {
            if (active) {
                // Draws from the setup as it is at this moment, so activating again picks up
                // changes.
                each.initialize();
            } else {
                each.clearVisualization();
            }
        }
    }

    public void showBoundaryPlane(int index, BoundaryPlane plane, boolean highlighted) {
        // Planes are kept by index: hideBoundaryPlane with the same index removes this one.
        planesVisualizer.drawPlane(plane, index, highlighted, false);
    }

    public void hideBoundaryPlane(int index) {
        planesVisualizer.removePlane(index);
    }

    public void visualizeToolOrientationLimit(ToolOrientationLimit toolOrientationLimit) {
        toolOrientationVisualizer.showToolOrientationLimit(toolOrientationLimit, new Vector3d(), false);
    }

    public void clearToolOrientationLimitVisualization() {
        toolOrientationVisualizer.clearVisualization();
    }

    @Override
    public void updateToolOrientation(ToolOrientationPresenter.UIToolOrientation toolOrientation) {
        // An undefined tool orientation clears any limit drawn before.
        if (toolOrientation.isDefined()) {
            visualizeToolOrientationLimit(toolOrientation.asToolOrientationLimit());
        } else {
            clearToolOrientationLimitVisualization();
        }
    }

    /**
     * G3 shows every plane of the setup whenever the view becomes active; its plane rows draw
     * their own changes after that.
     */
    public static class G3Boundaries3DViewPanel extends Boundaries3DViewPanel {
        private final SafetySettingsLookupService lookupService;

        @Inject
        public G3Boundaries3DViewPanel(SafetySettingsLookupService lookupService) {
            this.lookupService = lookupService;
        }

        @Override
        public void setActive(boolean active) {
            // The element visualizers are set up first, then every plane of the setup is drawn.
            super.setActive(active);
            if (active) {
                // The boundaries are read from the lookup each time, so the view shows the setup's
                // current planes.
                planesVisualizer.initialize(lookupService.getSafetyComponent(SafetyBoundaries.class), false, false);
            }
        }
    }

    /**
     * G5 shows only the planes its planes screen asks for, one by one.
     */
    public static class G5Boundaries3DViewPanel extends Boundaries3DViewPanel {
        @Inject
        public G5Boundaries3DViewPanel() {
        }
    }
}
