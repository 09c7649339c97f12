package com.ur.safety.workpiece.infrastructure;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

/**
 * Card panel adapter that wraps the injected tool position panel.
 */
public class WorkpieceCardPanel extends CardPanelAdapter<WorkpiecePanel> {
  @Inject
  public WorkpieceCardPanel(WorkpiecePanel panel) {
    super(panel);
  }
}
