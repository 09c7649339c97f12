/*
 * Card panel wrapping the injected SafeHomePanel through CardPanelAdapter, with no behaviour of
 * its own.
 */
package com.ur.safety.safehome;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

public class SafeHomeCardPanel extends CardPanelAdapter<SafeHomePanel> {
    
    @Inject
    public SafeHomeCardPanel(SafeHomePanel panel) {
        super(panel);
    }
    
}
