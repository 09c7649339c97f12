/*
 * Checks that the Safety menu entry for a screen sits in the Safety group before the middle, and
 * asks the screen switcher for the G5 safety card with that screen's class. Entering that class in
 * the errorable panel must enter only the matching card.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.CardPanel;
import com.ur.swing.extensible.MenuExtension.MenuContribution;

import org.junit.After;
import org.junit.Test;

public class G5SafetyScreenMenuExtensionTest {

    /**
     * The screen switcher is static, so it is reset to keep later tests from calling this test's
     * lambda.
     */
    @After
    public void noWindow() {
        CardPanel.setScreenSwitcher(null);
    }

    @Test
    public void theSafetyEntryShowsItsScreenInsideTheSafetyCard() {
        final Object[] shown = new Object[2];
        // Records the card and data instead of switching, so the test can check what was
        // requested.
        CardPanel.setScreenSwitcher((card, data) -> {
            shown[0] = card;
            shown[1] = data;
        });
        ErrorablePanel errorablePanel = new ErrorablePanel();
        Screen other = new Screen();
        errorablePanel.addCardPanel(other);
        Planes planes = new Planes();
        // build() is overridden to add just the Planes card; the other collaborators are passed as
        // null.
        G5SafetyScreens screens = new G5SafetyScreens(errorablePanel, null, null, null, null, null, null, null, null) {
            @Override
            public synchronized void build() {
                errorablePanel.addCardPanel(planes);
            }
        };
        G5SafetyScreenMenuExtension entry = new G5SafetyScreenMenuExtension(Planes.class, screens, 2, "Planes",
                "showPlanes", "help") {
        };

        MenuContribution contribution = entry.create();
        assertEquals("Safety", contribution.getGroup());
        assertTrue(contribution.getLocation() < MenuContribution.MIDDLE);

        entry.actionPerformed(null);
        assertSame(G5SafetyCardPanel.class, shown[0]);
        assertSame(Planes.class, shown[1]);
        // Replays the request: the errorable panel must route Planes.class to the Planes card and
        // leave the other card alone.
        errorablePanel.enterActiveChild(shown[1]);
        assertSame(Planes.class, planes.entered);
        assertNull(other.entered);
    }

    static class Screen extends CardPanel {
        Object entered;

        @Override
        public void enter(Object data) {
            entered = data;
        }
    }

    static class Planes extends Screen {
    }
}
