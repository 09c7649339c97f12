/*
 * Singleton G5 variant of the operational mode service, built by injection with the base class
 * dependencies. It counts as IO-driven whenever an operational mode input is assigned, whether or
 * not a 3PE input is.
 */
package com.ur.safety.threepositionenabling;

import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.util.event.EventManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G5SafetyOperationalModeServiceImpl extends AbstractSafetyOperationalModeService {

    @Inject
    public G5SafetyOperationalModeServiceImpl(final EventManager eventManager,
                                              final SafetySettingsLookupService safetyLookup,
                                              @SafetyOperationalMode.Qualifier final Broadcaster safetyOperationModeObserver,
                                              final ControllerInterface controllerInterface,
                                              @Source(AdditionalInfo.class) final Recipe<AdditionalInfo> additionalInfoRecipe) {
        super(eventManager, safetyLookup, safetyOperationModeObserver, controllerInterface, additionalInfoRecipe);
    }

    @Override
    public boolean isIODriven() {
        final SafetySetup safetySetup = safetyLookup.getSafetySetup();
        // A null setup from the lookup gives false, since the base helper checks for null.
        return isOperationalModeInputAssigned(safetySetup);
    }
}
