package com.ur.safety.toolorientation.framework;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

/**
 * Card panel adapter that wraps the injected tool direction panel.
 */
public class ToolOrientationCardPanel extends CardPanelAdapter<ToolOrientationPanel> {
  @Inject
  public ToolOrientationCardPanel(ToolOrientationPanel panel) {
    super(panel);
  }
}
