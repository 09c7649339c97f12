package com.ur.safety;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.swing.ViewContext;
import com.ur.safety.security.SafetyLockPreAction;
import com.ur.util.Optional;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * A lookup service whose local safety setup is the given one (no controller setup), texts and a
 * safety lock, for the screens' tests.
 */
public class LocalSetups {

    /**
     * Serves four methods by name. getControllerSafetySetup is always empty, so screens see no
     * controller setup. Tolerances are new on each call, and every other method throws
     * UnsupportedOperationException.
     */
    public static SafetySettingsLookupService lookup(final SafetySetup setup) {
        return (SafetySettingsLookupService) Proxy.newProxyInstance(LocalSetups.class.getClassLoader(),
                new Class<?>[]{SafetySettingsLookupService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSafetySetup":
                            return setup;
                        case "getSafetyComponent":
                            return setup.getComponent((Class) args[0]);
                        case "getControllerSafetySetup":
                            return Optional.empty();
                        case "getSafetyComplianceTolerances":
                            return new SafetyComplianceTolerances();
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /**
     * Texts that are their key followed by the arguments, e.g. "safetyPlaneDefaultName[1]".
     */
    public static SafetyTextResource texts() {
        // A call with no arguments yields just the method name, for example crcMismatchManual,
        // which the checksum tests compare against directly.
        return (SafetyTextResource) Proxy.newProxyInstance(LocalSetups.class.getClassLoader(),
                new Class<?>[]{SafetyTextResource.class},
                (proxy, method, args) -> method.getName() + (args == null ? "" : Arrays.toString(args)));
    }

    /**
     * An installation holding only the given components.
     */
    public static InstallationComponentLookup installation(final Object... components) {
        // Always reports an installation. getComponent returns the first given component that is
        // an instance of the type, so a subclass instance also answers for its supertype, and it
        // returns null when none matches.
        return new InstallationComponentLookup() {
            public boolean hasInstallation() {
                return true;
            }

            public <T> T getComponent(Class<T> type) {
                for (Object each : components) {
                    if (type.isInstance(each)) {
                        return type.cast(each);
                    }
                }
                return null;
            }
        };
    }

    /**
     * A view context whose safety texts are those of texts(); other text resources are made
     * plainly.
     */
    public static ViewContext viewContext() {
        // The context gets no injector. Any text resource type other than SafetyTextResource must
        // have an accessible no-argument constructor, or the call throws IllegalStateException.
        return new ViewContext(null) {
            @Override
            public <T> T getTextResource(Class<T> type) {
                if (type == SafetyTextResource.class) {
                    return type.cast(texts());
                }
                try {
                    return type.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * The component of the given name inside the container, or null.
     */
    public static <T extends Component> T find(Container container, String name, Class<T> type) {
        // A component whose name matches but whose type does not is skipped, and its own children
        // are still searched.
        for (Component each : container.getComponents()) {
            if (name.equals(each.getName()) && type.isInstance(each)) {
                return type.cast(each);
            }
            if (each instanceof Container) {
                T found = find((Container) each, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The lock is returned locked. The lock-listener test relies on this, since its fields must
     * start disabled.
     */
    public static SafetyLock lock() {
        return new SafetyLock(new SafetyLockPreAction.Template());
    }
}
