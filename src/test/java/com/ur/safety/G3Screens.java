/*
 * Builds a G3 safety setup and serves it through a reflective lookup proxy that reads the mutable
 * setup field on every call. It also supplies an unlocked lock, an English view context and a map
 * that records the icon each component shows. Tests build screens from these parts and pass each
 * screen through track(). After the test they call release(), which unregisters those screens from
 * safety events and resets a program-wide flag.
 */
package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.security.SafetyLockPreAction;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;
import javax.swing.Icon;

/**
 * What the G3 safety tabs are built from in their tests: a default G3 setup (general and joint
 * limits of an arm turning +-360 degrees at up to 180 degrees/s, boundaries, I/O, misc), a lookup
 * service over it, an unlocked safety lock, a view context with the bundle's texts, and the
 * icons the tabs show.
 */
public final class G3Screens {

    /**
     * Holds one entry per joint for six joints, in the order speed, lower position and upper
     * position that the class comment describes.
     */
    public static final JointConfigurationSettings JOINTS = new JointConfigurationSettings(
            new double[]{Math.PI, Math.PI, Math.PI, Math.PI, Math.PI, Math.PI},
            new double[]{-2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI},
            new double[]{2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI}, false);

    public final RobotConfigurationProvider robot = new RobotConfigurationProvider();
    public final SafetyControlBoardVersionSite versionSite = new SafetyControlBoardVersionSite();
    /**
     * The field is not final, so a test may swap in another setup, and the lookup proxy returns
     * the new one from then on because it reads the field on each call.
     */
    public SafetySetup setup = newSetup();
    public final SafetyComplianceTolerances tolerances = new SafetyComplianceTolerances();
    /**
     * Answers by method name only, so overloads that share a name get the same answer, and any
     * other lookup method a screen calls throws UnsupportedOperationException and fails the test.
     */
    public final SafetySettingsLookupService lookup = (SafetySettingsLookupService) proxy(SafetySettingsLookupService.class, new InvocationHandler() {
        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("getSafetySetup")) {
                return setup;
            } else if (method.getName().equals("getSafetyComponent")) {
                // The first argument is the component class asked for, passed straight to the
                // current setup.
                return setup.getComponent((Class<SafetySetupComponent>) args[0]);
            } else if (method.getName().equals("getSafetyComplianceTolerances")) {
                return tolerances;
            }
            throw new UnsupportedOperationException(method.getName());
        }
    });
    public final SafetyLock lock = new SafetyLock(new SafetyLockPreAction.Template());
    public final ViewContext viewContext;
    /** The icon each tab shows now. */
    public final Map<Component, Icon> icons = new HashMap<Component, Icon>();
    /**
     * Tracks the icon shown now: clearIcon removes the entry, so a component absent from the map
     * shows no icon.
     */
    public final ShowIcon showIcon = new ShowIcon() {
        @Override
        public void show(Icon icon, Component component) {
            icons.put(component, icon);
        }

        @Override
        public void clearIcon(Component component) {
            icons.remove(component);
        }
    };

    /**
     * Field initializers run before this body, so lock and icons already exist here. Unlocking
     * makes the screens built on this fixture start editable.
     */
    public G3Screens() {
        Injector injector = new Injector();
        injector.bindInstance(SafetyTextResource.class, new SafetyTextResourceImpl(Locale.ENGLISH));
        viewContext = new ViewContext(injector);
        lock.unlockSafety();
    }

    /**
     * Although it is declared below the constructor, this list is initialized with the other
     * fields before the constructor body runs.
     */
    private final List<Object> panels = new ArrayList<Object>();

    /** The panel, remembered so that release() stops it hearing safety events after its test. */
    public <T> T track(T panel) {
        panels.add(panel);
        return panel;
    }

    /**
     * Meant to run after each test. Without it, panels from earlier tests keep receiving
     * SafetyChangeListener events, and the static flag leaks into later tests.
     */
    public void release() {
        for (Object each : panels) {
            EventNotificationService.unregister(each, SafetyChangeListener.class);
        }
        // Set by the G3 general limits panel for the whole program.
        GeneralLimitsModeSelection.ignoreG5Values = false;
    }

    /**
     * Gives a new setup with version, misc and I/O contributions, each I/O lookup getting a new G3
     * I/O configuration. Joint limits come from JOINTS and the boundaries are default-constructed.
     * The contributions sit in a HashSet, so nothing here fixes their order.
     */
    public SafetySetup newSetup() {
        Provider<SafetyIOConfiguration> io = new Provider<SafetyIOConfiguration>() {
            @Override
            public SafetyIOConfiguration get() {
                return new G3SafetyIOConfiguration();
            }
        };
        SafetySetup result = new SafetySetup(versionSite, new HashSet<SafetySetupContribution>(Arrays.asList(
                new VersionContribution(versionSite), new SafetyMiscContribution(), new IOContribution(io))));
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        limits.initJointsLimitstoDefaultValues(JOINTS);
        result.setComponent(SafetyLimitsComponent.class, limits);
        result.setComponent(SafetyBoundaries.class, new SafetyBoundaries());
        return result;
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(G3Screens.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** The component of that name inside the container. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, String name) {
        // Searches depth first in component order: a child's own name is checked before its
        // children are searched, so the first match wins, and the result is null when nothing
        // matches. The cast is unchecked, so asking for the wrong T fails with ClassCastException
        // only where the caller uses the result.
        for (Component each : container.getComponents()) {
            if (name.equals(each.getName())) {
                return (T) each;
            }
            if (each instanceof Container) {
                T found = find((Container) each, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
