/*
 * Checks SafetyOperationalModeIndicatorImpl through its menu contribution. The component the
 * contribution creates is the same one createIndicator returns. That component switches cards as
 * OperationalModeListener events arrive on the shared EventManager. The helper finds the visible
 * card and reads its label, so the test compares icons without knowing card names.
 */
package com.ur.safety.threepositionenabling;

import com.ur.resources.ImageResource;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The menu bar's operational-mode indicator shows the running or programming icon for the mode
 * the service reports, and nothing without a mode.
 */
public class SafetyOperationalModeIndicatorImplTest {

    /**
     * Shared by the indicator and the event helper, so the indicator's listeners receive the fired
     * events.
     */
    private final EventManager events = new EventManager();

    /**
     * The old mode passed is always NONE; the assertions depend only on the new mode.
     */
    private void modeChanged(final SafetyOperationalMode mode) {
        events.fireEvent(SafetyOperationalModeService.OperationalModeListener.class,
                new NotificationStrategy<SafetyOperationalModeService.OperationalModeListener>() {
                    @Override
                    public void notify(SafetyOperationalModeService.OperationalModeListener listener) {
                        listener.modeChanged(SafetyOperationalMode.NONE, mode);
                    }
                });
    }

    /** The label of the card shown now, or null when the empty card is shown. */
    private static JLabel shownLabel(Container indicator) {
        for (Component card : indicator.getComponents()) {
            if (card.isVisible()) {
                Component[] content = ((Container) card).getComponents();
                // A visible card with no children is the empty card; otherwise its first child is
                // taken to be the label.
                return content.length == 0 ? null : (JLabel) content[0];
            }
        }
        // Fails when every card is hidden.
        throw new AssertionError("no card shown");
    }

    @Test
    public void theIndicatorFollowsTheOperationalMode() {
        SafetyOperationalModeIndicatorImpl indicator = new SafetyOperationalModeIndicatorImpl(events, new HelpIdAssigner());
        MenuExtension.MenuContribution contribution = indicator.create();
        JComponent panel = contribution.createComponent(null);
        // The contribution is expected to hand back the indicator's own panel, not a new one.
        assertSame(indicator.createIndicator(), panel);
        // Only an upper bound on the menu location is checked.
        assertTrue(contribution.getLocation() < 2000);
        assertEquals(null, shownLabel(panel));

        modeChanged(SafetyOperationalMode.AUTOMATIC);
        assertEquals(ImageResource.operationalModeRunning(), shownLabel(panel).getIcon());
        modeChanged(SafetyOperationalMode.MANUAL);
        assertEquals(ImageResource.operationalModeProgramming(), shownLabel(panel).getIcon());
        modeChanged(SafetyOperationalMode.NONE);
        // Back at NONE, the empty card is shown again.
        assertFalse(shownLabel(panel) != null);
    }
}
