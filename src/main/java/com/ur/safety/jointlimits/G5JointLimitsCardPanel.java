package com.ur.safety.jointlimits;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

/**
 * Card panel adapter that wraps the injected joint limits panel.
 */
public class G5JointLimitsCardPanel extends CardPanelAdapter<JointLimitsPanel> {
  @Inject
  public G5JointLimitsCardPanel(JointLimitsPanel panel) {
    // JointLimitsPanel is abstract, so this wraps whichever subclass the injector binds.
    super(panel);
  }
}
