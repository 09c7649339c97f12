/*
 * Wraps the Three-Position Enabling panel in its card, puts the shared G5 safety footer at the
 * bottom, and relocks safety whenever the card is exited.
 */
package com.ur.safety.threepositionenabling;

import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.G5SafetyFooter;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The Three-Position Enabling card with the password field and Apply button under it; leaving it
 * relocks safety, as leaving the other safety screens does.
 */
@Singleton
public class ThreePositionEnablingSafetyCardPanel extends ThreePositionEnablingCardPanel {
    /**
     * The same SafetyLock instance that the footer receives, so the lock that exit sets is the one
     * the footer unlocks.
     */
    private final SafetyLock lock;

    @Inject
    public ThreePositionEnablingSafetyCardPanel(ThreePositionEnablingPanel panel, SafetyLock lock,
                                                PasswordManager passwordManager, SafetySettingsLookupService lookupService,
                                                HelpIdAssigner helpIdAssigner, SafetyTextResource textResource,
                                                ViewContext viewContext) {
        // Being a singleton, the card is built once, so the footer below is added only once.
        super(panel);
        this.lock = lock;
        // The footer is given this card, the password manager, the lock and the lookup service it
        // needs to show and apply the safety setup.
        add(new G5SafetyFooter(this, passwordManager, lock, lookupService, helpIdAssigner, textResource, viewContext),
                BorderLayout.SOUTH);
    }

    @Override
    public Object exit() {
        // The parent's exit runs before the lock is set, and its result is passed back unchanged
        // to the caller.
        Object result = super.exit();
        lock.lockSafety();
        return result;
    }
}
