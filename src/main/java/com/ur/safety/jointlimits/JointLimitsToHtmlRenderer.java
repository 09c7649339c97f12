/*
 * Builds the G3 joint limits page by asking the speed renderer and the position renderer for their
 * own pages and joining them in that order.
 */
package com.ur.safety.jointlimits;

import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.util.swing.HTML;

import javax.inject.Inject;

/**
 * The G3 joint limits page: the joint speed table above the joint position table, as the G3
 * joint limits tab holds both.
 */
public class JointLimitsToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final JointSpeedToHtmlRenderer speedRenderer;
    private final JointPositionToHtmlRenderer positionRenderer;

    @Inject
    public JointLimitsToHtmlRenderer(SafetyTextResource translation, JointSpeedToHtmlRenderer speedRenderer,
                                     JointPositionToHtmlRenderer positionRenderer) {
        this.translation = translation;
        this.speedRenderer = speedRenderer;
        this.positionRenderer = positionRenderer;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // Both renderers get the same setup and unit choice, so the two tables always use the same
        // units.
        HTMLPage speed = speedRenderer.createContributedPage(safetySetup, useSIUnits);
        HTMLPage position = positionRenderer.createContributedPage(safetySetup, useSIUnits);
        // The sub-pages' titles are not used as page titles. Each becomes a bold paragraph above
        // its own content, and the joined page takes the joint limits tab title.
        return new HTMLPage(translation.safetyTabJointLimits(),
                HTML.p(HTML.fontBold(speed.getPageTitle())) + speed.getContent()
                        + HTML.p(HTML.fontBold(position.getPageTitle())) + position.getContent());
    }
}
