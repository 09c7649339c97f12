/*
 * Tests the safe home panel and card, both built on a SafeHomePresenter. The presenter is wired to
 * a SafeHomeConfiguration in the controller setup, a SafeHomeSettings installation and one shared
 * SafetyLock. The sync button copies the installation's home into the safety configuration, but
 * only after the lock is opened. The card's apply button also follows the lock, and exit() locks
 * it again.
 */
package com.ur.safety.safehome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.viewfacade.visualizer.VisualizerFactory;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import gui.tools.dialogs.TooltipFactory;

import javax.swing.JButton;

import org.junit.Test;

public class SafeHomePanelTest {

    @Test
    public void syncingWhileUnlockedTakesTheHomePositionAsSafeHome() {
        SafeHomeConfiguration configuration = new SafeHomeConfiguration();
        SafeHomeSettings home = new SafeHomeSettings();
        // Home joint angles are in radians; because the home is enabled, syncing is expected to
        // turn the configuration on.
        home.setPosition(new JointPositionVector(0, -Math.PI / 2, 0, -Math.PI / 2, 0, 0));
        home.setEnabled(true);
        SafetyLock lock = LocalSetups.lock();
        SafeHomePresenter presenter = new SafeHomePresenter(LocalSetups.lookup(ControllerSetups.setupWith(configuration)),
                new SafeHomePresenter.EnableSafeHomeView(lock), LocalSetups.installation(home), new EventManager());
        SafeHomePanel panel = new SafeHomePanel(presenter, LocalSetups.viewContext(), new VisualizerFactory(), new TooltipFactory());
        JButton sync = LocalSetups.find(panel, SafeHomePanel.SYNC_SAFE_HOME, JButton.class);
        // While locked, sync is disabled and the presenter reports no sync yet.
        assertFalse(sync.isEnabled());
        assertFalse(presenter.isSyncedToHome());

        lock.unlockSafety();
        // doClick runs the button's listeners at once, so the results can be checked on the next
        // lines.
        sync.doClick();
        assertTrue(presenter.isSyncedToHome());
        assertTrue(configuration.isEnabled());
    }

    @Test
    public void theSafeHomeCardHasApplyAndRelocksWhenLeft() {
        SafetySettingsLookupService lookup = LocalSetups.lookup(ControllerSetups.setupWith(new SafeHomeConfiguration()));
        SafetyLock lock = LocalSetups.lock();
        SafeHomePresenter presenter = new SafeHomePresenter(lookup, new SafeHomePresenter.EnableSafeHomeView(lock),
                LocalSetups.installation(new SafeHomeSettings()), new EventManager());
        // The card wraps a new panel and shares the same lookup and lock as the presenter.
        SafeHomeSafetyCardPanel card = new SafeHomeSafetyCardPanel(new SafeHomePanel(presenter, LocalSetups.viewContext(),
                new VisualizerFactory(), new TooltipFactory()), lock, new PasswordManager(), lookup, new HelpIdAssigner(),
                LocalSetups.texts(), LocalSetups.viewContext());
        JButton apply = LocalSetups.find(card, SafetyControlsCard.APPLY_SETTINGS, JButton.class);
        assertFalse(apply.isEnabled());

        lock.unlockSafety();
        assertTrue(apply.isEnabled());
        // Leaving the card closes the lock, which in turn disables apply.
        card.exit();
        assertTrue(lock.isLocked());
        assertFalse(apply.isEnabled());
    }
}
