package com.ur.safety.workpiece.infrastructure;

import com.ur.safety.util.infrastructure.FieldErrorsCardPanel;

import javax.inject.Inject;

/**
 * Card panel that wraps the injected tool position panel; a field out of range makes it an error.
 */
public class WorkpieceCardPanel extends FieldErrorsCardPanel<WorkpiecePanel> {
  @Inject
  public WorkpieceCardPanel(WorkpiecePanel panel) {
    // Error marking comes from FieldErrorsCardPanel; this class only supplies the panel.
    super(panel);
  }
}
