package com.ur.safety.boundaries.infrastructure;

import com.ur.safety.util.infrastructure.FieldErrorsCardPanel;

import javax.inject.Inject;

/**
 * Card panel that wraps the injected planes panel; a field out of range makes it an error.
 */
public class G5BoundariesCardPanel extends FieldErrorsCardPanel<BoundariesPanel> {
  /**
   * Only hands the panel to the base class; nothing else is added here.
   */
  @Inject
  public G5BoundariesCardPanel(BoundariesPanel panel) {
    super(panel);
  }
}
