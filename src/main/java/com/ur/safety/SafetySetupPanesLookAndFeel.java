package com.ur.safety;

/**
 * The layout of the safety summary panes: the width in pixels of a page's content (460 on G3,
 * 600 on G5).
 */
public class SafetySetupPanesLookAndFeel {
    /**
     * One width per generation; summary content is laid out to it in pixels.
     */
    public final int panelWidth;

    public SafetySetupPanesLookAndFeel(int panelWidth) {
        this.panelWidth = panelWidth;
    }
}
