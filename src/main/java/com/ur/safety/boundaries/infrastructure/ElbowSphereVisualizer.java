/*
 * Draws a single sphere in the Java 3D scene at the elbow position supplied by an injected
 * provider, and lets callers show or hide it. getElementNode must be called first, because it
 * builds the appearance, the rendering attributes that carry the visible flag, and the root group,
 * all of which update relies on. Each update copies the visible flag into those attributes. It
 * then rebuilds the sphere only when the elbow has moved, swapping the child group under the root.
 * The nested Update runnable lets a canvas call update repeatedly.
 */
package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Sphere;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.workpiece.infrastructure.ToolSphereVisualizer;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

public class ElbowSphereVisualizer
    implements ElementsVisualizer
{
    private final Provider<ElbowPosition> elbowPositionProvider;
    private BranchGroup branchGroup;
    /**
     * Holds the sphere currently drawn; it is replaced as a whole on each rebuild.
     */
    private BranchGroup subBranchGroup;
    /**
     * Last elbow center that was drawn; each new position is compared with it to skip needless
     * rebuilds.
     */
    private final Vector3d cachedElbowCenterPosition = new Vector3d();
    
    private Appearance elbowSphereApearance;
    private RenderingAttributes elbowSphereRenderingAttributes;
    /**
     * Read only by getElementNode and update, so a change made through setVisible shows on the
     * next update call.
     */
    private boolean visible;

    @Inject
    public ElbowSphereVisualizer(
        Provider<ElbowPosition> elbowPositionProvider)
    {
        this.elbowPositionProvider = elbowPositionProvider;
    }

    @Override
    public Node getElementNode()
    {
        elbowSphereApearance = ToolSphereVisualizer.getRegularToolSphereAppearance();
        elbowSphereRenderingAttributes = new RenderingAttributes();
        elbowSphereRenderingAttributes.setCapability( 6 );
        elbowSphereRenderingAttributes.setVisible( visible );
        elbowSphereApearance.setRenderingAttributes( elbowSphereRenderingAttributes );

        branchGroup = new BranchGroup();
        branchGroup.setCapability( 13 );
        branchGroup.setCapability( 14 );

        subBranchGroup = new BranchGroup();
        return branchGroup;
    }

    @Override
    public void initialize()
    {
    }

    @Override
    public void clearVisualization()
    {
        // Only stores the flag; the sphere disappears when update next runs.
        setVisible( false );
    }

    @Override
    public void displayProximity( final Pose6d tcpPose )
    {
        // The TCP pose is not used; the sphere follows the elbow, not the tool.
        update();
    }
    
    public void update()
    {
        // Visibility is applied before the early returns, so hiding still takes effect when the
        // elbow is unknown or has not moved.
        elbowSphereRenderingAttributes.setVisible( visible );
        double minimumSphereRadius = 0.01;
        
        ElbowPosition elbowPosition = elbowPositionProvider.get();
        if( elbowPosition == null )
        {
            return; // the controller has not reported the elbow yet
        }
        Vector3d newElbowCenterPosition = elbowPosition.getPosition().toVector3d();
        // epsilonEquals compares each coordinate separately: a move of 0.0005 in x alone keeps the
        // old sphere, while a move of 0.002 rebuilds it.
        if( cachedElbowCenterPosition.epsilonEquals( newElbowCenterPosition, 1e-3 ) )
        {
            return;
        }
        
        cachedElbowCenterPosition.set( newElbowCenterPosition );

        // Detaching the previous group before adding the new one keeps at most one sphere under
        // the root.
        subBranchGroup.detach();
        subBranchGroup = new BranchGroup();
        subBranchGroup.setCapability( 17 );
        TransformGroup individualSphereTransformGroup = new TransformGroup();
        // The radius is clamped to at least 0.01 in SI units: a reported 0.004 draws a 0.01
        // sphere, while 0.05 stays 0.05.
        float radius = (float) Math.max( minimumSphereRadius, 
                elbowPosition.getRadius().getIn( Length.Unit.SI ) );
        Sphere sphere =
            new Sphere( radius,
                        elbowSphereApearance );
        individualSphereTransformGroup.addChild( sphere );

        Transform3D ts3D = new Transform3D();
        ts3D.setTranslation( cachedElbowCenterPosition );
        individualSphereTransformGroup.setTransform( ts3D );

        subBranchGroup.addChild( individualSphereTransformGroup );
        branchGroup.addChild( subBranchGroup );
    }

    public void setVisible( boolean visible )
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return this.visible;
    }
    
   public static class Update
        implements Runnable
    {
        private final ElbowSphereVisualizer elbowSphereVisualizer;

        public Update(ElbowSphereVisualizer elbowSphereVisualizer)
        {
            this.elbowSphereVisualizer = elbowSphereVisualizer;
        }

        @Override
        public void run()
        {
            elbowSphereVisualizer.update();
        }
    }
}
