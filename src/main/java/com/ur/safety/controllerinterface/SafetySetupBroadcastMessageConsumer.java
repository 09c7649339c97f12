/*
 * Handles SAFETY_SETUP_BROADCAST messages. A SafetySetupMessage from the provider parses the
 * stream, and a non-null result is handed to the lookup service's caretaker as the setup from the
 * controller.
 */
package com.ur.safety.controllerinterface;

import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.safety.SafetySettingsLookupService;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Reads the safety setup the controller broadcasts and hands it to the caretaker; a message the
 * controller marks as not valid is dropped.
 */
public class SafetySetupBroadcastMessageConsumer implements MessageConsumer {

    private final SafetySettingsLookupService lookupService;
    /**
     * Asked once per consume call for the message that does the parsing.
     */
    private final Provider<SafetySetupMessage> safetySetupMessageProvider;

    @Inject
    SafetySetupBroadcastMessageConsumer(SafetySettingsLookupService lookupService,
            Provider<SafetySetupMessage> safetySetupMessageProvider) {
        this.lookupService = lookupService;
        this.safetySetupMessageProvider = safetySetupMessageProvider;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SAFETY_SETUP_BROADCAST;
    }

    @Override
    public void consume(DataInput stream, int length) throws IOException {
        SafetySetupMessage message = safetySetupMessageProvider.get();
        message.parseMessage(stream);
        // When the result is null, nothing is handed on, so the caretaker keeps whatever setup it
        // already had.
        if (message.getResult() != null) {
            lookupService.getCaretaker().setSafetySetupFromController(message.getResult());
        }
    }
}
