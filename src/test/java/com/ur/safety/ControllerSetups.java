package com.ur.safety;

import com.ur.util.Optional;

import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * A controller safety setup holding the given components, and a lookup service answering with it
 * (as the local setup too).
 */
public class ControllerSetups {

    public static SafetySetup setupWith(SafetySetupComponent... components) {
        // An empty setup, with a null first argument and no contributions.
        return setupWith(new SafetySetup(null, Collections.<SafetySetupContribution>emptySet()), components);
    }

    /** The setup with the given components in place of its own of their types. */
    public static SafetySetup setupWith(SafetySetup setup, SafetySetupComponent... components) {
        for (SafetySetupComponent each : components) {
            // Stored under the component's runtime class, so a subclass instance replaces the
            // subclass's entry, not its parent type's.
            setup.setComponent((Class) each.getClass(), each);
        }
        return setup;
    }

    public static SafetySettingsLookupService lookup(final SafetySetup controllerSetup) {
        return (SafetySettingsLookupService) Proxy.newProxyInstance(ControllerSetups.class.getClassLoader(),
                new Class<?>[]{SafetySettingsLookupService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSafetySetup")) {
                        // The same setup serves as both the local and the controller setup.
                        return controllerSetup;
                    }
                    if (method.getName().equals("getControllerSafetySetup")) {
                        return Optional.of(controllerSetup);
                    }
                    if (method.getName().equals("getControllerComponent")) {
                        Object component = controllerSetup.getComponent((Class) args[0]);
                        // A missing component comes back as an empty Optional, not null.
                        return component == null ? Optional.empty() : Optional.of(component);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
