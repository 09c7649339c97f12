/*
 * Keeps the currently active safety checksum in a singleton and re-derives it whenever the robot
 * mode or the controller's safety confirmation state changes. Both listeners write shared fields
 * (robotMode, safetyConfirmed) and then call updateActiveSafetyChecksum. That method computes a
 * checksum only when safety is confirmed and the mode is past CONFIRM_SAFETY; otherwise the
 * checksum is SafetyChecksum.NULL. Only when the result differs from the stored value does it
 * store it, call horribleEuromapHack and notify ActiveSafetyChecksumListener and
 * IOAvailabilityChange subscribers.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.polyscope.immi.Immi;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.IOAvailabilityChange;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumEvent;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.util.Optional;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChecksumServiceImpl implements ChecksumService {
    /**
     * Holds NO_CONTROLLER until the first mode change event; it is compared by id against
     * CONFIRM_SAFETY.
     */
    private RobotMode robotMode = RobotMode.NO_CONTROLLER;
    /**
     * Set false when a new safety setup is requested to be applied and true again once the
     * controller confirms it, which blanks the checksum in between.
     */
    private boolean safetyConfirmed = true;
    private SafetyChecksum activeSafetyChecksum = SafetyChecksum.NULL;
    private final SafetySettingsLookupService safetyLookupService;
    private final InstallationComponentLookup installationComponentLookup;

    @Inject
    private ChecksumServiceImpl(SafetySettingsLookupService safetyLookupService, InstallationComponentLookup installationComponentLookup) {
        this.safetyLookupService = safetyLookupService;
        this.installationComponentLookup = installationComponentLookup;
        // Computed once from the initial field values, before the listeners are registered.
        updateActiveSafetyChecksum();

        RobotModeListener robotModeListener = new RobotModeListener() {
            public void modeChanged(RobotMode oldValue, RobotMode newValue) {
                robotMode = newValue;
                updateActiveSafetyChecksum();
            }
        };
        EventNotificationService.register(this, RobotModeListener.class, robotModeListener);

        SafetyChangeListener safetyListener = new SafetyChangeListener.Template() {

            @Override
            public void safetyOnControllerConfirmed(SafetySetup setup) {
                safetyConfirmed = true;
                updateActiveSafetyChecksum();
            }

            @Override
            public void safetyRequestedToBeApplied(SafetySetup setup) {
                safetyConfirmed = false;
                updateActiveSafetyChecksum();
            }

        };
        EventNotificationService.register(this, SafetyChangeListener.class, safetyListener);
    }

    @Override
    public SafetyChecksum getActiveSafetyChecksum() {
        return activeSafetyChecksum;
    }

    private void updateActiveSafetyChecksum() {
        SafetyChecksum newChecksum = SafetyChecksum.NULL;
        // Mode ids are compared numerically, so any mode whose id is greater than CONFIRM_SAFETY
        // counts as past safety confirmation. An absent controller setup also leaves the checksum
        // NULL.
        if (safetyConfirmed && robotMode.getId() > RobotMode.CONFIRM_SAFETY.getId()) {
            Optional<SafetySetup> safety = safetyLookupService.getControllerSafetySetup();
            if (safety.isPresent()) {
                newChecksum = ChecksumGenerator.generateCheckSum(safety.get());
            }
        }

        // Equality decides whether anything fires. For SafetyChecksumImpl it compares only the
        // checksum text, so the same text with different colours triggers no event.
        if (!newChecksum.equals(activeSafetyChecksum)) {
            // Stored before notifying, so listeners that call getActiveSafetyChecksum see the new
            // value.
            activeSafetyChecksum = newChecksum;
            horribleEuromapHack();
            final ActiveSafetyChecksumEvent event = new ActiveSafetyChecksumEvent();
            fireActiveSafetyChecksumChanged(event);
        }
    }

    /**
     *  Copies the IMMI type from the safety misc configuration to the Euromap67 component
     *  whenever the active safety checksum changes
     */
    private void horribleEuromapHack() {
        Immi euromap67 = installationComponentLookup.getComponent(Immi.class);
        SafetySetup safetySetup = installationComponentLookup.getComponent(SafetySetup.class);
        euromap67.setImmiType(safetySetup.getComponent(SafetyMiscConfiguration.class).getImmiType());
    }

    private void fireActiveSafetyChecksumChanged(final ActiveSafetyChecksumEvent event) {
        // Checksum listeners are told first, and then IO availability listeners are asked to
        // refresh.
        EventNotificationService.notify(ActiveSafetyChecksumListener.class, new NotificationStrategy<ActiveSafetyChecksumListener>() {
            @Override
            public void notify(ActiveSafetyChecksumListener listener) {
                listener.activeSafetyChecksumChanged(event);
            }
        });

        EventNotificationService.notify(IOAvailabilityChange.class, new NotificationStrategy<IOAvailabilityChange>() {

            @Override
            public void notify(IOAvailabilityChange listener) {
                listener.requestUpdateIOAvailability();
            }

        });
    }

}
