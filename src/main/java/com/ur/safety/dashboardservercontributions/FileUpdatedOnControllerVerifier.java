/*
 * Confirms that a file load ends with the controller reporting an updated safety setup, acting as
 * both a load-file hook and a safety change listener. preparingToLoad subscribes this object and
 * clears the flag, safetyOnControllerUpdated sets it, and completed waits up to 45 seconds for it.
 * preparingToLoad must run before dispose, which disposes the subscription that preparingToLoad
 * creates.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.Waiting;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.installation.LoadFileCompleted;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FileUpdatedOnControllerVerifier extends SafetyChangeListener.Template implements LoadFileCompleted, Waiting.ItHappens {
    private final EventManager eventManager;
    /**
     * Shared between the listener callback and the wait in completed; only
     * safetyOnControllerUpdated sets it to true.
     */
    private boolean controllerUpdatedSuccessfully = false;
    private Subscription subscription;
    private ControllerInterface controllerInterface;

    @Inject
    FileUpdatedOnControllerVerifier(EventManager eventManager, ControllerInterface controllerInterface) {
        this.eventManager = eventManager;
        this.controllerInterface = controllerInterface;
    }

    public boolean itHappened() {
        return controllerUpdatedSuccessfully;
    }

    @Override
    public void safetyOnControllerUpdated(SafetySetup setup) {
        controllerUpdatedSuccessfully = true;
    }

    @Override
    public void preparingToLoad(String fileName) {
        subscription = eventManager.addStrongListener(SafetyChangeListener.class, this);
        controllerUpdatedSuccessfully = false;
    }

    @Override
    public void completed() throws Exception {
        // With no controller connection, no update can arrive, so the load completes without any
        // check.
        if (!controllerInterface.isConnected()) {
            return;
        }

        // Waiting.until polls itHappened; false means the 45 seconds ran out before the flag was
        // set.
        if (!Waiting.until(this, 45, TimeUnit.SECONDS)) {
            throw new Exception("Safety validation from controller failed: Did not get 'safetyOnControllerUpdated' event");
        }
    }

    @Override
    public void dispose() {
        subscription.dispose();
    }
}
