package com.ur.safety;

import com.ur.safety.tolerances.SafetyComplianceTolerances;

/**
 * Told about the life of the safety setup: loaded with an installation, asked to be applied,
 * reported back by the controller (updated, confirmed or not matching), and the controller's
 * tolerances arriving.
 */
public interface SafetyChangeListener {

    void safetyLoaded(SafetySetup setup);

    void safetyRequestedToBeApplied(SafetySetup setup);

    void safetyOnControllerUpdated(SafetySetup setup);

    void safetyOnControllerConfirmed(SafetySetup setup);

    void safetyMismatchWithController();

    void safetyTolerancesReceived(SafetyComplianceTolerances tolerances);

    /**
     * Does nothing on every event; listeners override what they care about.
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
