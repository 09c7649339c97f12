/*
 * Turns a SafetySetup into message panes. The injected HTML renderer produces titled pages, and
 * each page becomes a white JPanel holding one centered label, paired with the page title. Display
 * units set here apply to later renders through the same renderer.
 */
package com.ur.safety;

import com.ur.util.swing.HTML;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Responsible for converting a class holding safety data to HTML message panes
 */
public class SafetySetupPanesRenderer {
    private final SafetySetupToHtmlRenderer htmlRenderer;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public SafetySetupPanesRenderer(SafetySetupToHtmlRenderer htmlRenderer, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.htmlRenderer = htmlRenderer;
        this.lookAndFeel = lookAndFeel;
    }

    public Iterable<MultiPaneMessagePanelFactory.Pane> generateMultiPaneMessage(SafetySetup safetySetup) {
        Iterable<HTMLPage> safetyAsHTML = htmlRenderer.generateContent(safetySetup);
        List<MultiPaneMessagePanelFactory.Pane> panes = new ArrayList<MultiPaneMessagePanelFactory.Pane>();
        for (HTMLPage each : safetyAsHTML) {
            JPanel panel = new JPanel();
            // Limits the page content to the look-and-feel panel width before wrapping it as HTML
            // for the label.
            JLabel pageContent = new JLabel(HTML.html(HTML.maxWidth(lookAndFeel.panelWidth, each.getContent())));
            pageContent.setVerticalAlignment(SwingConstants.CENTER);
            pageContent.setHorizontalAlignment(SwingConstants.CENTER);

            panel.add(pageContent);
            panel.setBackground(Color.WHITE);
            panel.setName(each.getPageTitle());
            // Panes keep the order in which the renderer returns pages, and the panel's name and
            // the pane's title are both the page title.
            panes.add(new MultiPaneMessagePanelFactory.Pane(each.getPageTitle(), panel));
        }
        return panes;
    }

    /**
     * Sets the units used by the HTML renderer
     *
     * @param displayUnits the units to present values in
     */
    public void setDisplayUnits(SafetySetupToHtmlRenderer.DisplayUnits displayUnits) {
        // The units are only stored on the renderer, so panes already generated keep the text they
        // were built with.
        htmlRenderer.setDisplayUnits(displayUnits);
    }
}
