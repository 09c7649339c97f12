/*
 * Singleton G3 variant of the operational mode service, built by injection with the base class
 * dependencies. It counts as IO-driven only when both a 3PE input and an operational mode input
 * are assigned in the current setup.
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
public class G3SafetyOperationalModeServiceImpl extends AbstractSafetyOperationalModeService {

    @Inject
    public G3SafetyOperationalModeServiceImpl(final EventManager eventManager,
                                              final SafetySettingsLookupService safetyLookup,
                                              @SafetyOperationalMode.Qualifier final Broadcaster safetyOperationModeObserver,
                                              final ControllerInterface controllerInterface,
                                              @Source(AdditionalInfo.class) final Recipe<AdditionalInfo> additionalInfoRecipe) {
        super(eventManager, safetyLookup, safetyOperationModeObserver, controllerInterface, additionalInfoRecipe);
    }

    @Override
    public boolean isIODriven() {
        final SafetySetup safetySetup = safetyLookup.getSafetySetup();
        // E.g. an operational mode input alone gives false here, while the G5 variant gives true;
        // a null setup gives false.
        return isThreePositionEnablingInputAssigned(safetySetup) && isOperationalModeInputAssigned(safetySetup);
    }
}
