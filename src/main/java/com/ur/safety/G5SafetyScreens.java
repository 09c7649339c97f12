package com.ur.safety;

import com.ur.safety.boundaries.infrastructure.G5BoundariesCardPanel;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsCardPanel;
import com.ur.safety.io.G5SafetyIOCardPanel;
import com.ur.safety.jointlimits.G5JointLimitsCardPanel;
import com.ur.safety.misc.G5MiscSetupCardPanel;
import com.ur.safety.safehome.SafeHomeCardPanel;
import com.ur.safety.toolorientation.framework.ToolOrientationCardPanel;
import com.ur.safety.workpiece.infrastructure.WorkpieceCardPanel;
import com.ur.swing.CardPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Builds the G5 safety screens once, before the first of them is shown or reset. The screens of
 * the safety card go into its ErrorablePanel, so its status combines all of them and an error on
 * any screen holds back Apply. A presenter resets into its screen, so the screens must exist
 * before a loaded setup resets the presenters; the Safe Home screen is built for that reason too.
 */
@Singleton
public class G5SafetyScreens {

  private final ErrorablePanel errorablePanel;
  /** The screens not built yet; a screen that fails to build is tried again next time. */
  private final List<Provider<? extends CardPanel>> safetyCardScreens;
  /**
   * Not final: cleared to null once built, so later calls skip it.
   */
  private Provider<SafeHomeCardPanel> safeHome;

  @Inject
  public G5SafetyScreens(ErrorablePanel errorablePanel,
      Provider<G5RobotLimitsCardPanel> robotLimits, Provider<G5JointLimitsCardPanel> jointLimits,
      Provider<G5BoundariesCardPanel> planes, Provider<WorkpieceCardPanel> toolPosition,
      Provider<ToolOrientationCardPanel> toolDirection, Provider<G5SafetyIOCardPanel> io,
      Provider<G5MiscSetupCardPanel> hardware, Provider<SafeHomeCardPanel> safeHome) {
    this.errorablePanel = errorablePanel;
    // A mutable copy, so build can drop each provider once its screen is in the panel.
    this.safetyCardScreens = new ArrayList<>(Arrays.<Provider<? extends CardPanel>>asList(robotLimits, jointLimits,
        planes, toolPosition, toolDirection, io, hardware));
    this.safeHome = safeHome;
  }

  /**
   * Synchronized so that two callers cannot create or add the same screen twice.
   */
  public synchronized void build() {
    for (Iterator<Provider<? extends CardPanel>> each = safetyCardScreens.iterator(); each.hasNext(); ) {
      // Added before the provider is removed: if get throws, that provider stays for the next
      // build, and the screens already added are not added again.
      errorablePanel.addCardPanel(each.next().get());
      each.remove();
    }
    if (safeHome != null) {
      // Created only, not added to the errorable panel, so its status does not hold back the
      // safety card's Apply.
      safeHome.get();
      safeHome = null;
    }
  }
}
