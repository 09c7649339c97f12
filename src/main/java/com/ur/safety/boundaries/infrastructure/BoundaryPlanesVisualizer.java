package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.ur.polyscope.visualizer.Graphics3DUtils;
import com.ur.resources.TextureImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import java.awt.Color;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Vector3d;

/**
 * The class that visualizes safety boundary planes on the 3D boundaries view.
 */
public class BoundaryPlanesVisualizer {

    private enum PlaneType {
        BOUNDARY,
        TRIGGER
    }

    // Textures and attributes shared by all boundary planes. They are created
    // only once in static fields and combined into per-plane appearances.
    //
    // Appearances:
    private static Texture triggerTexture;
    private static Texture disabledTexture;
    private static Texture boundaryTexture;
    private static TransparencyAttributes highlightedPlaneTransparency;
    private static TransparencyAttributes planeTransparency;

    // Color of the plane normal per safety mode:
    private static ColoringAttributes disabledPlaneNormalColor;
    private static ColoringAttributes boundaryPlaneNormalColor;
    private static ColoringAttributes triggerPlaneNormalColor;
    
    // Coloring of a plane in warning state.
    private static ColoringAttributes boundaryPlaneWarningColor;
    
    // Texture appearance:
    private static TextureAttributes textureAttribs;
    
    private static Geometry normalArrow;
    
    private BoundaryPlaneGroup[] boundaryPlaneBranchGroups;
    
    /**
     * This flag is static, so the shared textures and attributes are built once across all
     * instances.
     */
    private static boolean preInitialized = false; // Indicates whether the pre-initializtion was perfromed. 
    private boolean initBranchGroups = false; // Indicates whether the branch group initialization was performed.

    @Inject
    public BoundaryPlanesVisualizer() {
    }

    public void preInitialize() {
        if (!preInitialized) {
            triggerTexture = TextureImageResource.safetyTriggerPattern();
            disabledTexture = TextureImageResource.safetyPlaneDisabledPattern();
            boundaryTexture = TextureImageResource.safetyWarningPattern();
            
            // Lower transparency means more opaque. A highlighted plane at 0.65 looks more solid
            // than the others at 0.85.
            highlightedPlaneTransparency = new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.65f);
            planeTransparency = new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.85f);
                
            disabledPlaneNormalColor = new ColoringAttributes(new Color3f(new Color(159, 159, 159)), ColoringAttributes.FASTEST);
            boundaryPlaneNormalColor = new ColoringAttributes(new Color3f(new Color(100, 100, 100)), ColoringAttributes.FASTEST);
            triggerPlaneNormalColor = new ColoringAttributes(new Color3f(new Color(100, 161, 101)), ColoringAttributes.FASTEST);
            boundaryPlaneWarningColor = new ColoringAttributes(new Color3f(255, 0, 0), ColoringAttributes.FASTEST);
            
            textureAttribs = new TextureAttributes();
            
            normalArrow = createNormalArrow();

            configureTexture(boundaryTexture);
            configureTexture(disabledTexture);
            configureTexture(triggerTexture);

            // MODULATE multiplies the texture by the object color. This is how the red warning
            // coloring tints the pattern.
            textureAttribs.setTextureMode(TextureAttributes.MODULATE);
            textureAttribs.setPerspectiveCorrectionMode(TextureAttributes.FASTEST);
            preInitialized = true;
        }
    }

    private void initBranchGroups() {
        if (!initBranchGroups) {
            // There is one group per plane index 0-7. This must match the bound in
            // isPlaneIndexValid and the plane count read in initialize.
            boundaryPlaneBranchGroups = new BoundaryPlaneGroup[8];
            for (int i = 0; i < boundaryPlaneBranchGroups.length; i++) {
                boundaryPlaneBranchGroups[i] = new BoundaryPlaneGroup();
            }
            initBranchGroups = true;
        }
    }
    
    public Node getElementNode() {
        preInitialize();
        initBranchGroups();
        BranchGroup result = new BranchGroup();
        // These capabilities let children be replaced or added after the group is live in the
        // scene.
        result.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        result.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        for (BoundaryPlaneGroup boundaryPlaneBranchGroup : boundaryPlaneBranchGroups) {
            result.addChild(boundaryPlaneBranchGroup);
        }
        return result;
    }
    
    /**
     * This expects safetyBoundaries to answer getBoundaryPlane for every index 0-7.
     */
    public void initialize(SafetyBoundaries safetyBoundaries, boolean highlightPlane, boolean markAsWarning) {
        initBranchGroups();
        for (int i = 0; i < boundaryPlaneBranchGroups.length; i++) {
            boundaryPlaneBranchGroups[i].setPlaneAppearance(safetyBoundaries.getBoundaryPlane(i), highlightPlane, markAsWarning);
        }
    }
    
    // Determines common texture properties.
    private static void configureTexture(Texture texture) {
        texture.setBoundaryModeS(Texture.WRAP);
        texture.setBoundaryModeT(Texture.WRAP);
        texture.setBoundaryColor(new Color4f(0, 1, 0, 0));
        texture.setMagFilter(Texture.FASTEST);
        texture.setMinFilter(Texture.FASTEST);
        // Only the base texture level is used, and the LOD is pinned to 0, so no mipmap levels are
        // needed.
        texture.setMipMapMode(Texture.BASE_LEVEL);
        texture.setMinimumLOD(0.0f);
        texture.setMaximumLOD(0.0f);
    }

    // Creates a normal arrow.
    private static Geometry createNormalArrow() {
        // The arrow runs 0.15 along +Z from the origin. Its head starts at 0.8 of the length,
        // which is 0.12, and spreads 0.02 from the line.
        final double arrowEndPointProjectionOnLine = 0.8;
        final double arrowEndPointDistanceToLine = 0.02;
        final double arrowLength = 0.15;
        
        Vector3d start = new Vector3d();        
            
        Vector3d end = new Vector3d(0,0,1);
        end.scale(arrowLength);

        Vector3d axis1 = new Vector3d(1,0,0);
        Vector3d axis2 = new Vector3d(0,1,0);

        return Graphics3DUtils.getArrowFromPointToPoint(start, end, axis1, axis2, arrowEndPointProjectionOnLine, arrowEndPointDistanceToLine);
    }

    private static RenderingAttributes createPlaneRenderingAttributes() {
        RenderingAttributes renderingAttribs = new RenderingAttributes();
        // The capability is required to toggle visibility once the node is live. Planes start
        // hidden.
        renderingAttribs.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
        renderingAttribs.setVisible(false);
        return renderingAttribs;
    }

    /**
     * Checks if the specified plane index is valid.
     *
     * @param plane the index of the plane, 0-7.
     * @return true if the plane index is valid, false otherwise.
     */
    private boolean isPlaneIndexValid(int plane) {
        // The valid range 0-7 matches the eight groups created in initBranchGroups.
        return plane >= 0 && plane < 8;
    }

    /**
     * Clears all visualization of the safety boundaries.
     */
    public void clearVisualization() {
        // The array exists only after getElementNode or initialize has run, so one of them must be
        // called first.
        for (BoundaryPlaneGroup planeBranchGroup : boundaryPlaneBranchGroups) {
            planeBranchGroup.removePlaneVisualization();
        }
    }

    /**
     * Clears plane visualization based on the index of the plane in the
     * safeties array.
     *
     * @param plane the index of the plane, 0-7.
     */
    public void clearPlaneVisualization(int plane) {
        // Before the groups exist, or for an index outside 0-7, nothing happens.
        if (initBranchGroups && isPlaneIndexValid(plane)) {
            boundaryPlaneBranchGroups[plane].removePlaneVisualization();
        }
    }

    private TransformGroup createTransformGroup() {
        TransformGroup transformGroup = new TransformGroup();
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        return transformGroup;
    }

    /**
     * Draws the plane based on the index of the plane in the safeties array.
     *
     * @param boundaryPlane the plane being drawn.
     * @param plane the index of the plane, 0-7.
     * @param highlightPlane indicates if this is the selected plane.
     * @param markAsWarning indicates that the plane should be shown as warning.
     */
    public void drawPlane(BoundaryPlane boundaryPlane, int plane, boolean highlightPlane, boolean markAsWarning) {
        // Null and undefined planes are ignored, so the group keeps whatever it showed before.
        if (isPlaneIndexValid(plane) && boundaryPlane != null && !boundaryPlane.isUndefined()) {
            drawDefinedPlane(boundaryPlane, boundaryPlaneBranchGroups[plane], highlightPlane, markAsWarning);
        }
    }

    /**
     * Draws a plane with defined parameters in the specified branch group.
     * The plane is only highlighted if another plane is visible as well.
     *
     * @param plane the plane being drawn.
     * @param boundaryPlaneGroup the branch group where the plane is placed.
     * @param highlightPlane indicates that the plane is selected and should be
     * hightlighted.
     * @param markAsWarning indicates that this plane is a warning plane.
     */
    private void drawDefinedPlane(BoundaryPlane plane, BoundaryPlaneGroup boundaryPlaneGroup, boolean highlightPlane, boolean markAsWarning) {
        // A selected plane is drawn with the more opaque highlight only when at least one other
        // plane is also shown. A lone plane keeps the normal transparency, so highlighting it
        // would not set it apart from anything.
        final boolean doHighlightPlane = highlightPlane && isMoreThanThisPlaneGroupVisible(boundaryPlaneGroup);
        boundaryPlaneGroup.displayPlane(plane, doHighlightPlane, markAsWarning);
    }
            
    // Returns true if there is more than this visible plane in the array of boundary plane branch groups. 
    // Otherwise returns false.
    private boolean isMoreThanThisPlaneGroupVisible(BoundaryPlaneGroup thisBoundaryPlaneGroup) {
        int numberOfVisualPlanes = getNumberOfVisualBoundaryPlaneGroups();
        // This counts the visible groups, including this one if it is already shown. With 2
        // visible the result is true. With 1 visible it is true only when that one is another
        // group, and false when it is this group. With 0 visible it is false.
        return numberOfVisualPlanes > 1 || numberOfVisualPlanes == 1 && !thisBoundaryPlaneGroup.isVisible;
    }
    
    // Obtains the number of visible plane branch groups in the array of boundary plane branch groups. 
    private int getNumberOfVisualBoundaryPlaneGroups() {
        int count = 0;
        for (BoundaryPlaneGroup each : boundaryPlaneBranchGroups) {
            if (each.isVisible) {
                count += 1;
            }
        }
        return count;
    }
    
    /**
     * Removes the visualization of a single plane based on the index of the
     * plane in the safeties array.
     *
     * @param plane the index of the plane being removed.
     */
    public void removePlane(int plane) {
        // The index must be 0-7 and the groups must exist, because nothing is checked here.
        boundaryPlaneBranchGroups[plane].removePlaneVisualization();
    }

    /**
     * Checks if the plane visualization is turned on.
     *
     * @param planeId the index of the plane in the safety boundaries array.
     * @return true if the plane is visible.
     */
    public boolean isDisplayed(int planeId) {
        if (isPlaneIndexValid(planeId)) {
            return boundaryPlaneBranchGroups[planeId].isVisible();
        }
        return false;
    }

    // Adds the specified texture with the default attributes to specified appearance. 
    private void addTexture(Texture texture, Appearance appearance) {
        appearance.setTexture(texture);
        appearance.setTextureAttributes(textureAttribs);
    }
    
    /**
     * Set of geometries corresponding to a single safety plane.
     */
    private class BoundaryPlaneGroup extends BranchGroup {

        // Active rendering attbrutes of the plane branch groups.
        private final RenderingAttributes planeRenderingAttribs = createPlaneRenderingAttributes();
        
        // Plane appearances:         
        private final Appearance boundaryPlaneAppearance = getAppearance(PlaneType.BOUNDARY);
        private final Appearance disabledBoundaryPlaneAppearance = getAppearanceWithTexture(disabledTexture);
        private final Appearance triggerPlaneApperance = getAppearance(PlaneType.TRIGGER);
        
        // Aggregate group for the plane's geometry and normal only:
        private final TransformGroup planeTransformGroup;                
        
        // Plane geometrical attributes:
        private final Primitive planeGeomtricPrimitive;
        private final Shape3D normalGeometry;
        private HessianNormalFormPlane hessianNormalPlane = new HessianNormalFormPlane();
        private boolean isHighlighted = false; // Indicates if the plane's appearance si highlighted.
        private boolean isMarkedAsWarning = false; // Indicates that the plane is marked as a warning plane.
        private boolean isDisplayingEnabledPlane = false; // Plane currently displayed is enabled.
        /**
         * This mirrors planeRenderingAttribs so that visibility counting can read a field instead
         * of the attributes.
         */
        private boolean isVisible = false; // Indicates if this plane group is visible.
        // Type of the plane currently displayed.
        private PlaneType planeTypeDisplayed = PlaneType.BOUNDARY;

        public BoundaryPlaneGroup() {
            planeTransformGroup = createTransformGroup();
            planeGeomtricPrimitive = getPlaneGeomtricPrimitive();
            normalGeometry = getNormalGeometry();
            
            addChild(planeTransformGroup);            
            planeTransformGroup.addChild(planeGeomtricPrimitive);
            planeTransformGroup.addChild(normalGeometry);
        }
        
        // Obtains plane visibility. Any line of the plane is visible if true, and not visible if false.
        private boolean isVisible() {
            return planeRenderingAttribs.getVisible();
        }

        // Set visibility of the entire plane.
        private void setPlaneVisualizationVisibility(boolean visible) {
            // The field caches the last state applied, so the attributes are written only when
            // visibility actually changes.
            if (visible != isVisible) {
                isVisible = visible;
                planeRenderingAttribs.setVisible(visible);
            }
        }

        public void displayPlane(BoundaryPlane plane, boolean highlightPlane, boolean markAsWarning) {
            // The transform is written only when the Hessian parameters differ from the last ones
            // drawn, so redrawing an unchanged plane leaves the scene graph untouched.
            if (!hessianNormalPlane.equals(plane.getPlaneParameters())) {
                planeTransformGroup.setTransform(plane.getTransform());
                hessianNormalPlane = plane.getPlaneParameters();
            }
            
            // Appearance is set before visibility, so the plane never shows for a frame with its
            // previous look.
            setPlaneAppearance(plane, highlightPlane, markAsWarning);
            setPlaneVisualizationVisibility(true);
        }
        
        private Shape3D getNormalGeometry() {
            Appearance planeNormalAppearance = new Appearance();
            planeNormalAppearance.setColoringAttributes(disabledPlaneNormalColor);
            planeNormalAppearance.setLineAttributes(new LineAttributes(3, LineAttributes.PATTERN_SOLID, false));
            Shape3D planeNormalGeometry = new Shape3D(normalArrow, planeNormalAppearance);
            // Write access to coloring is needed so setPlaneNormalColor can recolor the arrow
            // after it is live.
            planeNormalGeometry.getAppearance().setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            planeNormalGeometry.getAppearance().setRenderingAttributes(planeRenderingAttribs);
            return planeNormalGeometry;
        }
        
        private Primitive getPlaneGeomtricPrimitive() {
            final int primflags = 66;
            final float planeThickness = 0.005f;
            // Box takes half-extents, so the plane is 2.4 by 2.4 wide and 0.01 thick.
            final float dimension = 1.2f;
            // The plane starts with the disabled appearance, which matches the grey normal set in
            // getNormalGeometry.
            return new Box(dimension, dimension, planeThickness, primflags, disabledBoundaryPlaneAppearance);
        }
        
        // Obtains an appearance with specified texture and the default attributes.
        private Appearance getAppearanceWithTexture(Texture texture) {
            Appearance appearance = new Appearance();
            
            LineAttributes lineAttributes = new LineAttributes();
            lineAttributes.setLineWidth(2.0f);
            appearance.setLineAttributes(lineAttributes);	
            
            addTexture(texture, appearance);
            // Write access is required for the warning color and the highlight transparency to
            // change on the live appearance.
            appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            appearance.setColoringAttributes(boundaryPlaneNormalColor);
            appearance.setRenderingAttributes(planeRenderingAttribs);			
            appearance.setTransparencyAttributes(planeTransparency);
            return appearance;
        }

        private Appearance getAppearance(PlaneType planeType) {
            switch (planeType) {
                case BOUNDARY:
                    return getAppearanceWithTexture(boundaryTexture);
                case TRIGGER:
                    return getAppearanceWithTexture(triggerTexture);
                default:
                    return getAppearanceWithTexture(boundaryTexture);
            }
        }
        
        /**
         * A DISABLED safety mode takes precedence over the plane type, so trigger and boundary
         * planes look the same when disabled.
         */
        private Appearance gePlaneApperance(BoundaryPlane plane) {
            if (plane.getSafetyMode() == SafetyLimitMode.DISABLED) {
                return disabledBoundaryPlaneAppearance;
            }
            
            switch (getPlaneType(plane)) {
                case BOUNDARY:
                    return boundaryPlaneAppearance;
                case TRIGGER:
                    return triggerPlaneApperance;
                default:
                    return disabledBoundaryPlaneAppearance;
            }
        }
        
        // Sets a plane appearance based on the plane's state.
        private void setPlaneAppearance(BoundaryPlane plane, boolean highlightPlane, boolean markAsWarning) {
            // The whole appearance is swapped only when the plane type or the enabled state
            // changes. Each appearance object carries its own transparency, so transparency is
            // applied again right after the swap.
            if ((getPlaneType(plane) != planeTypeDisplayed) || (isDisplayingEnabledPlane != plane.isEnabled())) {
                if (isMarkedAsWarning) {
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(null);
                    isMarkedAsWarning = false;
                }
                planeGeomtricPrimitive.setAppearance(gePlaneApperance(plane));
                setPlaneNormalColor(plane);
                planeTypeDisplayed = getPlaneType(plane);
                isDisplayingEnabledPlane = plane.isEnabled();
                updatePlaneTransparency(highlightPlane);
            }
            
            // The warning color goes on whichever appearance is active at this moment. Clearing it
            // sets null coloring attributes, which leaves the texture colors unmodulated.
            if (isMarkedAsWarning != markAsWarning) {
                if (markAsWarning) {
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(boundaryPlaneWarningColor);
                }
                else {
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(null);
                }
                isMarkedAsWarning = markAsWarning;
            }
            
            // This runs only on a change in the highlight flag. A swap above has already brought
            // isHighlighted up to date, so the change is not applied twice.
            if (isHighlighted != highlightPlane) {
                updatePlaneTransparency(highlightPlane);
            }
        }
        
        // Sets a plane transparency based on the specified flag.
        private void updatePlaneTransparency(boolean highlightPlane) {
            if (highlightPlane) {
                planeGeomtricPrimitive.getAppearance().setTransparencyAttributes(highlightedPlaneTransparency);
            }
            else {
                planeGeomtricPrimitive.getAppearance().setTransparencyAttributes(planeTransparency);
            }
            isHighlighted = highlightPlane;
        }
        
        // Obtains the plane normal color based on the plane's state.
        private ColoringAttributes getPlaneNormalColor(BoundaryPlane plane) {
            // The normal arrow follows the same rule as the surface: DISABLED gives the grey
            // normal whatever the type.
            if (plane.getSafetyMode() == SafetyLimitMode.DISABLED) {
                return disabledPlaneNormalColor;
            }
            
            switch (getPlaneType(plane)) {
                case BOUNDARY:
                    return boundaryPlaneNormalColor;
                case TRIGGER:
                    return triggerPlaneNormalColor;
                default:
                    return disabledPlaneNormalColor;
            }
        }
        
        private void setPlaneNormalColor(BoundaryPlane plane) {
            normalGeometry.getAppearance().setColoringAttributes(getPlaneNormalColor(plane));
        }
        
        public void removePlaneVisualization() {
            setPlaneVisualizationVisibility(false);
        }
        
        public PlaneType getPlaneType(BoundaryPlane plane) {
            if (plane.isTrigger()) {
                return PlaneType.TRIGGER;
            }
            return PlaneType.BOUNDARY;
        }
    }

}
