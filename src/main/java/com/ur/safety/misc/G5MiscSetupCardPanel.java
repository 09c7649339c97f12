/*
 * Wraps the injected G5MiscSetupPanel as a card by passing it to the CardPanelAdapter constructor.
 */
package com.ur.safety.misc;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

public class G5MiscSetupCardPanel extends CardPanelAdapter<G5MiscSetupPanel> {

    @Inject
    public G5MiscSetupCardPanel(G5MiscSetupPanel panel) {
        super(panel);
    }
}
