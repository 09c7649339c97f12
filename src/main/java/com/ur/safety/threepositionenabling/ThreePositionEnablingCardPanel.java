/*
 * Wraps the injected ThreePositionEnablingPanel in the shared card panel adapter so it can be
 * shown as a card.
 */
package com.ur.safety.threepositionenabling;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

public class ThreePositionEnablingCardPanel extends CardPanelAdapter<ThreePositionEnablingPanel> {
    
    @Inject
    public ThreePositionEnablingCardPanel(final ThreePositionEnablingPanel panel) {
        super(panel);
    }
}
