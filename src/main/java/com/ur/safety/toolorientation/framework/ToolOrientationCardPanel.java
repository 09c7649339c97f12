package com.ur.safety.toolorientation.framework;

import com.ur.safety.util.infrastructure.FieldErrorsCardPanel;

import javax.inject.Inject;

/**
 * Card panel that wraps the injected tool direction panel; a field out of range makes it an error.
 */
public class ToolOrientationCardPanel extends FieldErrorsCardPanel<ToolOrientationPanel> {
  /**
   * The panel is injected, and its number fields are watched from construction on.
   */
  @Inject
  public ToolOrientationCardPanel(ToolOrientationPanel panel) {
    super(panel);
  }
}
