/*
 * Builds a Java 3D arrow that shows the direction of a tool's Z axis and moves it to follow the
 * tool pose. getElementNode creates the scene subtree and keeps its transform group, which display
 * later sets from a Pose6d. display and clearVisualization show or hide the arrow by flipping one
 * shared RenderingAttributes visibility flag, not by detaching nodes. That is why preInitialize
 * must run before either call, and why getElementNode must run before display. The two injectable
 * subclasses differ only in line thickness and color.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.Graphics3DUtils;

import gui.tools.URMath;

import java.awt.Color;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

public class ToolDirectionVisualizer {
    // Constants
    private static final double TOOL_ORIENTATION_VECTOR_LENGTH = 0.080;

    private final ArrowSettings arrowSettings;

    /**
     * Ensures the rendering attributes are created once, so every arrow built afterwards shares
     * one instance and one visibility toggle affects all of them.
     */
    boolean preInitialized = false;

    private RenderingAttributes renderAttribsToolOrientation;
    /**
     * Only the group from the most recent getElementNode call is moved by display; groups from
     * earlier calls keep their last transform.
     */
    private TransformGroup currentToolOrientationTransformGroup;

    /**
     * Private, so instances can only come from the nested subclasses with their fixed arrow
     * settings.
     */
    private ToolDirectionVisualizer(ArrowSettings arrowSettings) {
        this.arrowSettings = arrowSettings;
    }

    public static class G3ToolDirectionVisualizer extends ToolDirectionVisualizer {
        @Inject
        public G3ToolDirectionVisualizer() {
            super(new ArrowSettings(2.5f, Color.DARK_GRAY));
        }
    }

    public static class G5ToolDirectionVisualizer extends ToolDirectionVisualizer {
        @Inject
        public G5ToolDirectionVisualizer() {
            super(new ArrowSettings(3.0f, new Color(0.45f, 0.30f, 0.15f)));
        }
    }

    private static class ArrowSettings {
        public final float thickness;
        public final Color color;

        public ArrowSettings(float thickness, Color color) {
            this.thickness = thickness;
            this.color = color;
        }
    }

    public void preInitialize() {
        if (!preInitialized) {
            renderAttribsToolOrientation = ToolOrientationBoundaryVisualizer.createRenderingAttributes();
            preInitialized = true;
        }
    }

    public Node getElementNode() {
        preInitialize();
        BranchGroup currentToolOrientationBranchGroup = ToolOrientationBoundaryVisualizer.createBranchGroup();
        currentToolOrientationTransformGroup = ToolOrientationBoundaryVisualizer.createTransformGroup();

        currentToolOrientationTransformGroup.addChild(createToolOrientationVectorGeometry());
        currentToolOrientationBranchGroup.addChild(currentToolOrientationTransformGroup);

        BranchGroup result = new BranchGroup();
        // These capabilities allow children to be added or replaced after the group is attached to
        // a live scene.
        result.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        result.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        result.addChild(currentToolOrientationBranchGroup);
        return result;
    }

    public void clearVisualization() {
        setToolOrientationVisualizationVisibility(false);
    }

    public void display(Pose6d currentToolBasePose) {
        setToolOrientationVisualizationVisibility(true);
        updateCurrentToolOrientationGeomtry(currentToolBasePose);
    }

    /**
     * Creates an arrow geometry for the tool orientation vector visualization.
     * The arrow points in the Z-axis direction.
     *
     * @return The tool orientation arrow shape.
     */
    private Shape3D createToolOrientationVectorGeometry() {
        // Arrowhead shape parameters, passed to getArrowFromPointToPoint together with the two
        // side axes.
        double arrowEndPointProjectionOnLine = 0.85;
        double arrowEndPointDistanceToLine = 0.005;

        Vector3d origo = new Vector3d(0, 0, 0);
        Vector3d xAxis = new Vector3d(0.1, 0, 0);
        Vector3d yAxis = new Vector3d(0, 0.1, 0);
        Vector3d pointEndOfToolOrientation = new Vector3d(0, 0, 1);
        pointEndOfToolOrientation.scale(TOOL_ORIENTATION_VECTOR_LENGTH);

        LineArray arrowArray;
        arrowArray = Graphics3DUtils.getArrowFromPointToPoint(origo, pointEndOfToolOrientation, xAxis, yAxis,
                arrowEndPointProjectionOnLine, arrowEndPointDistanceToLine);

        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(new Color3f(arrowSettings.color), ColoringAttributes.FASTEST));
        appearance.setLineAttributes(new LineAttributes(arrowSettings.thickness, LineAttributes.PATTERN_SOLID, false));
        // Uses the shared attributes that setToolOrientationVisualizationVisibility toggles, which
        // is how this arrow is hidden or shown.
        appearance.setRenderingAttributes(renderAttribsToolOrientation);
        return new Shape3D(arrowArray, appearance);
    }

    private void updateCurrentToolOrientationGeomtry(Pose6d toolPose) {
        // Replaces the transform rather than adding to it, so each pose places the arrow
        // absolutely; this fails if getElementNode has not run yet.
        currentToolOrientationTransformGroup.setTransform(URMath.getTransform(toolPose));
    }

    private void setToolOrientationVisualizationVisibility(boolean visible) {
        // Writes only when the state actually changes, so repeated display calls do not touch the
        // live attributes.
        if (visible != renderAttribsToolOrientation.getVisible()) {
            renderAttribsToolOrientation.setVisible(visible);
        }
    }
}
