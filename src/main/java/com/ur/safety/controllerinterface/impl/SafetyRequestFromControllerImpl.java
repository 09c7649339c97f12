/*
 * Asks the controller for its safety setup over the synchronous HMC channel, parses the reply into
 * a SafetySetupMessage and stores the result with the lookup service's caretaker.
 * requestSafetySetup drives the whole sequence: it sends the request and waits, wraps the reply
 * bytes in a DataInputStream, parses them and then stores the result. A missing reply, a null
 * parse result or any thrown exception makes it return false rather than propagate.
 */
package com.ur.safety.controllerinterface.impl;

import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.util.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetyRequestFromControllerImpl implements SafetyRequestFromController {

    private final SafetySettingsLookupService safetySettingsLookupService;
    private final Provider<SafetySetupMessage> safetySetupMessageProvider;
    private final HMCInterface hmcInterface;

    @Inject
    private SafetyRequestFromControllerImpl(SafetySettingsLookupService safetySettingsLookupService,
            Provider<SafetySetupMessage> safetySetupMessageProvider, HMCInterface hmcInterface) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.safetySetupMessageProvider = safetySetupMessageProvider;
        this.hmcInterface = hmcInterface;
    }

    public boolean requestSafetySetup() {
        try {
            // sendHMCMessageAndWait blocks until the controller answers; createDataInputStream
            // turns a null response into a null stream.
            DataInput dis = createDataInputStream(hmcInterface.sendHMCMessageAndWait("request_safety_setup()"));
            SafetySetupMessage ssm = safetySetupMessageProvider.get();
            if (dis == null) {
                return false;
            }

            ssm.parseMessage(dis);
            // A null result means parsing produced no setup, so the caretaker keeps whatever setup
            // it held before.
            if (ssm.getResult() == null) {
                return false;
            } else {
                safetySettingsLookupService.getCaretaker().setSafetySetupFromController(ssm.getResult());
                // The level check avoids building the writeAsString text when trace logging is
                // off.
                if (Log.canLog(Log.Level.TRACE)) {
                    Log.trace("HMC.requestSafetySetup: Safety setup received from controller: \n" + ssm.getResult().writeAsString());
                }
            }
            return true;
        } catch (Exception e) {
            Log.error("HMC.requestSafetySetup: Parse error (or similar) ", e);
            return false;
        }
    }

    /**
     * Returns null only when the response itself is null; a null data buffer is logged and still
     * handed to ByteArrayInputStream, whose exception is then caught in requestSafetySetup.
     */
    private DataInputStream createDataInputStream(HMCResponse m) {
        if (m != null) {
            if (m.getResponseData() == null) {
                Log.error("HMC Message buffer is null!?");
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(m.getResponseData());
            return new DataInputStream(bais);
        } else {
            Log.error("HMC Response Message is null!?");
        }
        return null;
    }
}
