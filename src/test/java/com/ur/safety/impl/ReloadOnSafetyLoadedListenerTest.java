/*
 * Checks that ReloadOnSafetyLoadedListener, on a loaded safety setup, builds the G5 screens and
 * resets every ReloadOnSafetyLoaded it is given. Build adds 10 to a shared counter and each reset
 * adds 1, so the total shows which steps ran. A build that throws does not escape safetyLoaded.
 */
package com.ur.safety.impl;

import static org.junit.Assert.assertEquals;

import com.ur.safety.ControllerSetups;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.event.EventManager;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class ReloadOnSafetyLoadedListenerTest {

    /**
     * JUnit makes a new instance per test, so each test starts from 0.
     */
    private int resets;

    @Test
    public void aLoadedSetupBuildsTheScreensAndResetsEveryReloadable() {
        EventManager events = new EventManager();
        Set<ReloadOnSafetyLoaded> reloadables = Collections.<ReloadOnSafetyLoaded>singleton(() -> resets++);
        G5SafetyScreens screens = new G5SafetyScreens(null, null, null, null, null, null, null, null, null) {
            @Override
            public synchronized void build() {
                resets += 10;
            }
        };
        // The constructor registers the listener with events, since the fired event below reaches
        // it.
        new ReloadOnSafetyLoadedListener(() -> screens, () -> reloadables, events);
        final SafetySetup setup = ControllerSetups.setupWith();

        events.fireEvent(SafetyChangeListener.class, listener -> listener.safetyLoaded(setup));
        // 11 = 10 from one build plus 1 from one reset.
        assertEquals(11, resets);
    }

    @Test
    public void screensThatCannotBeBuiltDoNotStopTheLoad() {
        Set<ReloadOnSafetyLoaded> reloadables = Collections.<ReloadOnSafetyLoaded>singleton(() -> resets++);
        G5SafetyScreens screens = new G5SafetyScreens(null, null, null, null, null, null, null, null, null) {
            private boolean failed;

            @Override
            public synchronized void build() {
                if (!failed) {
                    failed = true;
                    // Only the first build throws, as when a host service has nothing bound.
                    throw new IllegalStateException("Nothing bound for a host service");
                }
            }
        };
        ReloadOnSafetyLoadedListener listener = new ReloadOnSafetyLoadedListener(() -> screens, () -> reloadables, new EventManager());

        // Called directly; the test passes only if the exception does not propagate out of
        // safetyLoaded.
        listener.safetyLoaded(ControllerSetups.setupWith());
        // After the failed build the reloadable was not reset, so the count stays 0.
        assertEquals(0, resets);
    }
}
