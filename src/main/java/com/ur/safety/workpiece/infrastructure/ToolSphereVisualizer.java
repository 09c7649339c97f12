/*
 * Draws one translucent brown sphere per workpiece in the safety setup as a Java 3D subtree,
 * placed relative to the robot's tool flange. getElementNode builds the scene graph on its first
 * call and registers listeners, so a newly loaded safety setup or a workpiece configuration change
 * rebuilds the spheres. Until then, setVisible and the rebuild do nothing. Each rebuild discards
 * the previous sub-branch and creates fresh Sphere nodes from the current workpieces, giving the
 * highlighted index the less transparent appearance. update and the Update runnable supply new
 * flange poses and rebuild only when the pose has moved beyond a tolerance.
 */
package com.ur.safety.workpiece.infrastructure;

import com.sun.j3d.utils.geometry.Sphere;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.MaterialDB;
import com.ur.polyscope.visualizer.SetVisibilityDecorator;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.event.EventManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ToolSphereVisualizer implements ElementsVisualizer {

   /**
    * Smallest radius drawn, in the SI length unit, so a zero or negative workpiece radius still
    * gives a visible sphere of 0.01.
    */
   public static final double MINIMUM_SPHERE_RADIUS = 0.01;
   /**
    * Tolerance passed to Pose6d.epsilonEquals in update; smaller pose changes keep the existing
    * spheres.
    */
   public static final double POSE_CHANGE_TOLERANCE = 0.001;

   private final EventManager eventManager;
   private final SafetySettingsLookupService safetyLookup;

   private SetVisibilityDecorator visibilityDecorator;
   private BranchGroup sphereBranchGroup;
   private BranchGroup subSphereBranchGroup;
   private Appearance sphereAppearance;
   private Appearance highlightedSphereAppearance;
   private WorkpieceConfigurationListener listener;
   private Pose6d cachedOutputFlangePose = new Pose6d(); //We cache the last output to reduce displacement updates
   /**
    * Index into the workpiece list of the sphere drawn highlighted, where -1 matches none; it is
    * reset on safety load because an old index may point to a different workpiece.
    */
   private int highlighted = -1;

   @Inject
   private ToolSphereVisualizer(EventManager eventManager, SafetySettingsLookupService safetyLookup) {
      this.eventManager = eventManager;
      this.safetyLookup = safetyLookup;
   }

   public static Pose6d getOutputFlangePose(RobotState robotState) {
      return Pose6dTransformUtils.getPoseWithModifiedOffset(
              robotState.tool, robotState.tcpOffset, new Pose6d());
   }

   public static Appearance getRegularToolSphereAppearance() {
      // Java 3D transparency runs from 0 (opaque) to 1 (invisible), so the highlighted 0.2 sphere
      // looks more solid than this 0.5 one.
      return getToolSphereAppearance(new Appearance(), 0.5f);
   }

   public static Appearance getHighlightedToolSphereAppearance() {
      return getToolSphereAppearance(new Appearance(), 0.2f);
   }

   private static Appearance getToolSphereAppearance(Appearance baseAppearance, float transparency) {
      // Copies each attribute of the base appearance and then overrides only transparency and
      // material.
      Appearance appearance = new Appearance();
      appearance.setColoringAttributes(baseAppearance.getColoringAttributes());
      appearance.setLineAttributes(baseAppearance.getLineAttributes());
      appearance.setPointAttributes(baseAppearance.getPointAttributes());
      appearance.setPolygonAttributes(baseAppearance.getPolygonAttributes());
      appearance.setRenderingAttributes(baseAppearance.getRenderingAttributes());
      TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
      // FASTEST lets the renderer choose its quickest blending method.
      transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
      transparencyAttributes.setTransparency(transparency);
      appearance.setTransparencyAttributes(transparencyAttributes);
      appearance.setMaterial(MaterialDB.get(MaterialDB.MaterialID.BROWN_PLASTIC)); //Set brown color
      appearance.setTexture(baseAppearance.getTexture());
      appearance.setTextureAttributes(baseAppearance.getTextureAttributes());
      appearance.setTexCoordGeneration(baseAppearance.getTexCoordGeneration());
      appearance.setTextureUnitState(baseAppearance.getTextureUnitState());
      return appearance;
   }

   @Override
   public Node getElementNode() {
      // Later calls reuse the built node and detach it first so the caller can attach it again,
      // since a Java 3D node may have only one parent.
      if (isInitialized()) {
         visibilityDecorator.detach();
         return visibilityDecorator.getJ3DNode();
      }
      WorkpieceConfiguration configuration = safetyLookup.getSafetySetup().getComponent(WorkpieceConfiguration.class);
      listener = new WorkpieceConfigurationListener(configuration);
      // After a setup loads, the property listener moves to the new configuration, the highlight
      // is cleared, and the spheres are rebuilt at the last cached pose rather than a freshly read
      // one.
      eventManager.addStrongListener(SafetyChangeListener.class, new SafetyChangeListener.Template() {
         @Override
         public void safetyLoaded(SafetySetup setup) {
            listener.setWorkpieceConfiguration(setup.getComponent(WorkpieceConfiguration.class));
            highlighted = -1;
            updateToolSpheres(cachedOutputFlangePose);
         }
      });

      // Empty sub-branch that gives the first rebuild something to detach.
      subSphereBranchGroup = new BranchGroup();
      sphereAppearance = getRegularToolSphereAppearance();
      highlightedSphereAppearance = getHighlightedToolSphereAppearance();
      sphereBranchGroup = new BranchGroup();
      // Lets rebuilds add new sub-branches to this group after it is live in the scene.
      sphereBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      sphereBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

      // Must be assigned before updateToolSpheres, because isInitialized tests this field and the
      // first build would otherwise be skipped.
      visibilityDecorator = new SetVisibilityDecorator(new Node[]{sphereBranchGroup});
      updateToolSpheres();
      return visibilityDecorator.getJ3DNode();

   }

   public void setVisible(boolean visible) {
      if (!isInitialized()) {
         return;
      }
      visibilityDecorator.setVisible(visible);
   }

   /**
    * An index outside the list, such as -1, highlights nothing; the rebuild uses the live robot
    * flange pose.
    */
   public void highlight(int index) {
      highlighted = index;
      updateToolSpheres();
   }

   private void updateToolSpheres() {
      updateToolSpheres(getOutputFlangePose(RobotState.getLatestRobotState()));
   }

   private void updateToolSpheres(Pose6d toolFlangePose) {
      if (!isInitialized()) {
         return;
      }
      WorkpieceConfiguration workpieceConfiguration = safetyLookup.getSafetySetup().getComponent(WorkpieceConfiguration.class);

      List<Workpiece> workpieces = workpieceConfiguration.getWorkpieces();
      // Detaching removes the old spheres from the live scene, and ALLOW_DETACH on the replacement
      // lets the next rebuild do the same.
      subSphereBranchGroup.detach();
      subSphereBranchGroup = new BranchGroup();
      subSphereBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);

      TransformGroup individualSphereTransformGroup;
      Transform3D individualSphereTransformation;

      cachedOutputFlangePose = toolFlangePose;

      for (Workpiece each : workpieces) {

         //The sphere center is an offset relative to the tool flange; it is moved by the flange pose
         //to place the sphere. An undefined center falls back to the flange origin.

         Point3d offset = new Point3d();

         // One NaN coordinate is enough to send the whole center to the origin; for example, (0.1,
         // NaN, 0) becomes (0, 0, 0).
         if (Double.isNaN(each.sphere.center.x())
                 || Double.isNaN(each.sphere.center.y())
                 || Double.isNaN(each.sphere.center.z())) {
            offset.x = 0d;
            offset.y = 0d;
            offset.z = 0d;
         } else {
            offset.x = each.sphere.center.x();
            offset.y = each.sphere.center.y();
            offset.z = each.sphere.center.z();
         }

         individualSphereTransformGroup = new TransformGroup();
         // Compares this workpiece's position in the list with the highlighted index to pick its
         // appearance.
         if (workpieces.indexOf(each) == highlighted) {
            // Radius is clamped from below; for example, 0.004 is drawn as 0.01, while 0.05 stays
            // 0.05.
            individualSphereTransformGroup.addChild(new Sphere((float) Math.max(
                    MINIMUM_SPHERE_RADIUS, each.sphere.radius.getIn(Length.Unit.SI)), highlightedSphereAppearance));
         } else {
            individualSphereTransformGroup.addChild(new Sphere((float) Math.max(
                    MINIMUM_SPHERE_RADIUS, each.sphere.radius.getIn(Length.Unit.SI)), sphereAppearance));
         }

         // Applying the flange transform to the offset gives the sphere's world center, and
         // setTranslation then puts that center in place while keeping the flange rotation; with
         // an unrotated flange at (0.5, 0, 0.2) and offset (0, 0, 0.1), the center lands at (0.5,
         // 0, 0.3).
         individualSphereTransformation = Pose6dTransformUtils.getTransform3D(cachedOutputFlangePose);
         individualSphereTransformation.transform(offset);
         individualSphereTransformation.setTranslation(new Vector3d(offset));
         individualSphereTransformGroup.setTransform(individualSphereTransformation);
         subSphereBranchGroup.addChild(individualSphereTransformGroup);
      }
      // Each rebuild attaches its fresh sub-branch after the previous one has been detached.
      sphereBranchGroup.addChild(subSphereBranchGroup); //This extends the children of the tool sphere branch group
   }

   public void update(Pose6d toolFlangePose) {
      RobotState robotState = RobotState.getLatestRobotState();

      // Shows the spheres once position data has arrived and hides them while it is missing,
      // overriding any earlier setVisible call.
      setVisible(robotState.hasReceivedPositionData);

      // Skips the rebuild for small moves; with tolerance 0.001, a change of 0.0005 keeps the
      // current spheres.
      if (!toolFlangePose.epsilonEquals(cachedOutputFlangePose, POSE_CHANGE_TOLERANCE)) {
         updateToolSpheres(toolFlangePose);
         cachedOutputFlangePose.set(toolFlangePose);
      }
   }

   private boolean isInitialized() {
      return visibilityDecorator != null;
   }

   @Override
   public void initialize() {
      //Do nothing
   }

   @Override
   public void clearVisualization() {
      // Only hides the spheres; the nodes and the cached pose stay.
      setVisible(false);
   }

   @Override
   public void displayProximity(Pose6d tcpPose) {
      // Unlike the proximity wrapper, this ignores boundary distance, and visibility follows only
      // update's position-data rule.
      Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
      Pose6d toolFlange = Pose6dTransformUtils.getPoseWithModifiedOffset(tcpPose, tcpOffset, new Pose6d());

      this.update(toolFlange);
   }

   /**
    * Watches one configuration at a time; switching unregisters from the old one so its changes
    * stop triggering rebuilds.
    */
   private class WorkpieceConfigurationListener implements PropertyChangeListener {

      private WorkpieceConfiguration workpieceConfiguration = null;

      WorkpieceConfigurationListener(WorkpieceConfiguration workpieceConfiguration) {
         setWorkpieceConfiguration(workpieceConfiguration);
      }

      void setWorkpieceConfiguration(WorkpieceConfiguration workpieceConfiguration) {
         removeListener();
         this.workpieceConfiguration = workpieceConfiguration;
         workpieceConfiguration.addPropertyChangeListener(this);
      }

      private void removeListener() {
         if (workpieceConfiguration != null) {
            workpieceConfiguration.removePropertyChangeListener(this);
         }
      }

      @Override
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
         // Any property change rebuilds every sphere at the live robot flange pose.
         updateToolSpheres();
      }
   }

   /**
    * Each run reads the latest robot state, converts it to the flange pose and passes that to
    * update, which rebuilds only if the pose moved.
    */
   public static class Update implements Runnable {

      private final ToolSphereVisualizer toolSphereVisualizer;

      public Update(ToolSphereVisualizer toolSphereVisualizer) {
         this.toolSphereVisualizer = toolSphereVisualizer;
      }

      @Override
      public void run() {
         RobotState robotState = RobotState.getLatestRobotState();
         Pose6d currentOutputFlangePose = getOutputFlangePose(robotState);
         toolSphereVisualizer.update(currentOutputFlangePose);
      }
   }

}
