/*
 * Handles SAFETY_COMPLIANCE_TOLERANCES messages. The parser writes into the tolerances object the
 * lookup service already holds rather than into a new one, and the listeners then receive that
 * same object.
 */
package com.ur.safety.controllerinterface;

import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.tolerances.SafetyComplianceToleranceMessage;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Reads the compliance tolerances the controller sends into the lookup service's tolerances, then
 * tells the safety change listeners.
 */
public class SafetyComplianceTolerancesMessageConsumer implements MessageConsumer {

    private final SafetySettingsLookupService lookupService;

    @Inject
    SafetyComplianceTolerancesMessageConsumer(SafetySettingsLookupService lookupService) {
        this.lookupService = lookupService;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SAFETY_COMPLIANCE_TOLERANCES;
    }

    /**
     * The length argument is unused; the parser decides how much of the stream to read.
     */
    @Override
    public void consume(DataInput stream, int length) throws IOException {
        final SafetyComplianceTolerances tolerances = lookupService.getSafetyComplianceTolerances();
        SafetyComplianceToleranceMessage.parseMessage(tolerances, stream);
        // Notification comes only after parsing returns; if parsing throws IOException, the
        // exception propagates and no listener is told.
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyTolerancesReceived(tolerances);
            }
        });
    }
}
