/*
 * Checks the services URGUI.bindServices binds for a G3 and a G5 robot. A shared helper binds
 * them, checks the lookup service, the dashboard actions and the message and state consumers
 * common to both generations, and returns the binder as an Injector. Each test then checks which
 * components that generation's safety setup holds.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Builder;
import com.ur.injection.Injector;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.controllerinterface.SafetyModeMessageConsumer;
import com.ur.safety.controllerinterface.SafetyVersionMessageConsumer;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.monitor.SafetyStateMessageConsumer;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.threepositionenabling.ThreePositionEnablingConfiguration;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.view.constants.comm.RobotMessageType;

import gui.main.URGUI;

import org.junit.Test;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServiceBinderImplTest {

    /**
     * Collects the runtime classes of the objects into a set, so duplicates of one class count
     * once.
     */
    private static Set<Class<?>> classes(Iterable<?> objects) {
        Set<Class<?>> classes = new HashSet<Class<?>>();
        for (Object each : objects) {
            classes.add(each.getClass());
        }
        return classes;
    }

    /**
     * The builder returned by bindServices must also be an Injector, or the cast below fails.
     */
    private Injector bindAndCheckCommonServices(GenerationService.Generation generation) {
        Builder builder = URGUI.bindServices(generation);
        SafetySettingsLookupService lookupService = builder.get(SafetySettingsLookupService.class);
        assertTrue(lookupService instanceof SafetySettingsLookupServiceImpl);
        // The interface and the implementation class must resolve to the same instance, not to two
        // separate bindings.
        assertSame(lookupService, builder.get(SafetySettingsLookupServiceImpl.class));

        Injector injector = (Injector) builder;
        // Exactly six dashboard actions and two message consumers are bound.
        assertEquals(6, injector.getExtensions(DashBoardAction.class).size());
        assertEquals(2, injector.getExtensions(MessageConsumer.class).size());
        // Robot message consumers are keyed by message type, so each type maps to the consumer
        // that handles it.
        Map<Object, RobotMessageConsumer> robotMessageConsumers = injector.getKeyedExtensions(RobotMessageConsumer.class);
        assertTrue(robotMessageConsumers.get(RobotMessageType.SAFETY_MODE) instanceof SafetyModeMessageConsumer);
        assertTrue(robotMessageConsumers.get(RobotMessageType.SAFETY_VERSION) instanceof SafetyVersionMessageConsumer);
        // Compared by class and with contains, so other state package consumers may be bound next
        // to SafetyStateMessageConsumer.
        assertTrue(classes(injector.getExtensions(RobotStatePackageConsumer.class)).contains(SafetyStateMessageConsumer.class));
        return injector;
    }

    /**
     * The simple name is the failure message, so a failure names the component missing from the
     * setup. The raw Class cast lets one loop pass each type to the generic getComponent.
     */
    private static void assertComponents(SafetySetup setup, Class<?>... types) {
        for (Class<?> each : types) {
            assertNotNull(each.getSimpleName(), setup.getComponent((Class) each));
        }
    }

    @Test
    public void g5BindsTheLookupServiceSetupActionsAndConsumers() {
        // G5 must hold all eight components, workpiece and safe home included.
        Injector injector = bindAndCheckCommonServices(GenerationService.Generation.G5);
        assertComponents(injector.get(SafetySetup.class), SafetyMiscConfiguration.class, SafetyIOConfiguration.class,
                VersionComponent.class, SafetyBoundaries.class, SafetyLimitsComponent.class, WorkpieceConfiguration.class,
                SafeHomeConfiguration.class, ThreePositionEnablingConfiguration.class);
    }

    @Test
    public void g3BindsTheLookupServiceSetupActionsAndConsumers() {
        // G3 must hold six of them. Safe home must be absent, and workpiece is not checked.
        Injector injector = bindAndCheckCommonServices(GenerationService.Generation.G3);
        SafetySetup setup = injector.get(SafetySetup.class);
        assertComponents(setup, SafetyMiscConfiguration.class, SafetyIOConfiguration.class, VersionComponent.class,
                SafetyBoundaries.class, SafetyLimitsComponent.class, ThreePositionEnablingConfiguration.class);
        assertEquals(null, setup.getComponent(SafeHomeConfiguration.class));
    }
}
