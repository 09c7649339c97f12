/*
 * Shows the tool spheres only while the tool is near a safety boundary plane. On each
 * displayProximity call it looks up the controller's SafetyBoundaries and asks the visualization
 * strategy how close the TOOL proximity source is to a limit at the given TCP pose. For any of the
 * four closeness levels it moves the shared ToolSphereVisualizer to the flange pose and shows it.
 * Otherwise, or when no boundaries are present, it hides it. The scene node and sphere state
 * belong to the wrapped visualizer.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneProximitySource;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

public class ToolSphereProximityVisualizer implements ElementsVisualizer {

   private final SafetySettingsLookupService safetyLookup;

   private final BoundaryPlaneVisualizationStrategy visualizationStrategy;
   private final ToolSphereVisualizer visualizer;

   @Inject
   public ToolSphereProximityVisualizer(
           final SafetySettingsLookupService safetyLookup,
           final BoundaryPlaneVisualizationStrategy visualizationStrategy,
           final ToolSphereVisualizer toolSphereVisualizer) {
      this.safetyLookup = safetyLookup;
      this.visualizationStrategy = visualizationStrategy;
      this.visualizer = toolSphereVisualizer;
   }

   @Override
   public Node getElementNode() {
      // Delegates, so the wrapped visualizer builds its scene graph lazily on the first call.
      return this.visualizer.getElementNode();
   }

   @Override
   public void initialize() {
      // Starts hidden, but the wrapped setVisible does nothing until getElementNode has built the
      // nodes.
      clearVisualization();
   }

   @Override
   public void clearVisualization() {
      this.visualizer.setVisible(false);
   }

   @Override
   public void displayProximity(final Pose6d tcpPose) {
      final Optional<SafetyBoundaries> safetyBoundaries =
              this.safetyLookup.getControllerComponent(SafetyBoundaries.class);

      if (!safetyBoundaries.isPresent()) {
         this.visualizer.setVisible(false);
      } else {
         // The offset from the latest robot state is used both for the proximity check and to turn
         // the TCP pose back into a flange pose.
         final Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
         final BoundaryPlaneProximitySource proximitySource = BoundaryPlaneProximitySource.TOOL;
         final BoundaryPlaneVisualizationStrategy.PlaneProximity proximity =
                 this.visualizationStrategy.getLimitProximity(safetyBoundaries.get(), proximitySource, tcpPose, tcpOffset);

         switch (proximity) {
            case LIMIT_VIOLATED:
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
            case SOMEWHAT_CLOSE_TO_LIMIT:
               // Same conversion as ToolSphereVisualizer.getOutputFlangePose: the TCP pose with
               // its offset replaced by an empty Pose6d, which is the pose update expects.
               final Pose6d toolFlange =
                       Pose6dTransformUtils.getPoseWithModifiedOffset(tcpPose, tcpOffset, new Pose6d());
               this.visualizer.update(toolFlange);
               this.visualizer.setVisible(true);
               break;
            // Any other PlaneProximity value hides the spheres.
            default:
               this.visualizer.setVisible(false);
               break;
         }
      }
   }
}
