/*
 * Checks that UnlockSafetyAction accepts an unlock with no recent stop and refuses one right after
 * a protective stop that it learns of as a SafetyModeListener. It also checks the boundary of its
 * 5 second rule.
 */
package com.ur.safety.dashboardservercontributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.SafetyMode;

import org.junit.Test;

public class UnlockSafetyActionTest {

    @Test
    public void unlockIsRefusedWithinFiveSecondsOfAProtectiveStop() {
        UnlockSafetyAction action = new UnlockSafetyAction();
        assertEquals("Protective stop releasing", action.execute("unlock protective stop"));

        // Broadcasts a change from NORMAL to PROTECTIVE_STOP to the registered listeners, which
        // the next assertion shows includes the action.
        EventNotificationService.notify(SafetyModeChangeService.SafetyModeListener.class,
                new NotificationStrategy<SafetyModeChangeService.SafetyModeListener>() {
                    @Override
                    public void notify(SafetyModeChangeService.SafetyModeListener listener) {
                        listener.safetyModeChanged(SafetyMode.NORMAL, SafetyMode.PROTECTIVE_STOP);
                    }
                });
        // Unregisters after the notification so that the action stays out of later broadcasts.
        EventNotificationService.unregister(action, SafetyModeChangeService.SafetyModeListener.class);

        assertTrue(action.execute("unlock protective stop").startsWith("Cannot unlock protective stop until 5s"));
        // With 10000 and 15000 the gap is exactly 5000, which is refused; at 15001 the gap is
        // 5001, which is allowed, so more than 5000 is required.
        assertFalse(action.allowedToUnlock(15000, 10000));
        assertTrue(action.allowedToUnlock(15001, 10000));
    }
}
