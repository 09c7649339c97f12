package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.util.infrastructure.FieldErrorsCardPanel;

import javax.inject.Inject;

/**
 * Card panel that wraps the injected robot limits panel; a field out of range makes it an error.
 */
public class G5RobotLimitsCardPanel extends FieldErrorsCardPanel<GeneralLimitsPanel> {
  /**
   * Which GeneralLimitsPanel subclass arrives depends on the injection binding, not on this class.
   */
  @Inject
  public G5RobotLimitsCardPanel(GeneralLimitsPanel panel) {
    super(panel);
  }
}
