package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

/**
 * Card panel adapter that wraps the injected robot limits panel.
 */
public class G5RobotLimitsCardPanel extends CardPanelAdapter<GeneralLimitsPanel> {
  @Inject
  public G5RobotLimitsCardPanel(GeneralLimitsPanel panel) {
    super(panel);
  }
}
