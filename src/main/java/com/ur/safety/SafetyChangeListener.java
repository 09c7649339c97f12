package com.ur.safety;

import com.ur.safety.tolerances.SafetyComplianceTolerances;

/**
 * Told about the life of the safety setup: loaded with an installation, sent to the controller,
 * reported back and confirmed by it (or found to differ), and the controller's tolerances.
 */
public interface SafetyChangeListener {

    void safetyLoaded(SafetySetup setup);

    /**
     * Called when a setup is sent, before the controller has reported or confirmed it.
     */
    void safetyRequestedToBeApplied(SafetySetup setup);

    void safetyOnControllerUpdated(SafetySetup setup);

    void safetyOnControllerConfirmed(SafetySetup setup);

    /**
     * Carries no setup, only the fact that the controller's setup differs.
     */
    void safetyMismatchWithController();

    /**
     * Not tied to a setup; the tolerances come from the controller.
     */
    void safetyTolerancesReceived(SafetyComplianceTolerances tolerances);

    /**
     * Does nothing on every event; listeners override only the events they need.
     */
    class Template implements SafetyChangeListener {

        @Override
        public void safetyLoaded(SafetySetup setup) {
        }

        @Override
        public void safetyRequestedToBeApplied(SafetySetup setup) {
        }

        @Override
        public void safetyOnControllerUpdated(SafetySetup setup) {
        }

        @Override
        public void safetyOnControllerConfirmed(SafetySetup setup) {
        }

        @Override
        public void safetyMismatchWithController() {
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
        }
    }
}
