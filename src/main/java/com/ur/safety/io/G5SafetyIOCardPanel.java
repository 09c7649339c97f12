/*
 * Wraps the injected safety I/O panel in a card panel adapter for card-based display.
 */
package com.ur.safety.io;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

public class G5SafetyIOCardPanel extends CardPanelAdapter<SafetyIOPanel> {
  @Inject
  public G5SafetyIOCardPanel(SafetyIOPanel panel) {
    super(panel);
  }
}
