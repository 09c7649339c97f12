package com.ur.safety.boundaries.infrastructure;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

/**
 * Card panel adapter that wraps the injected planes panel.
 */
public class G5BoundariesCardPanel extends CardPanelAdapter<BoundariesPanel> {
  @Inject
  public G5BoundariesCardPanel(BoundariesPanel panel) {
    super(panel);
  }
}
