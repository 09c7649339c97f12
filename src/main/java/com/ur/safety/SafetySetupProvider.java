package com.ur.safety;

import gui.installation.InstallationComponentProvider;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Gives every new installation its safety setup, as the generation's binding makes it.
 */
public class SafetySetupProvider implements InstallationComponentProvider<SafetySetup> {

    private final Provider<SafetySetup> safetySetupProvider;

    @Inject
    public SafetySetupProvider(Provider<SafetySetup> safetySetupProvider) {
        this.safetySetupProvider = safetySetupProvider;
    }

    @Override
    public SafetySetup createComponent() {
        // The provider is called once per installation; whether each gets its own setup depends on
        // the binding's scope.
        return safetySetupProvider.get();
    }
}
