/*
 * Builds a small injector by hand: model bindings, two broadcasters told apart by qualifier, a
 * lookup service for the setup, and a controller stub that reports itself connected. It then
 * creates the chosen operational mode service and the synchronizer, and broadcasts the setup as
 * confirmed. Each test then feeds SafetyStateMessageConsumer a synthetic package and reads the
 * mode from UserAccessControl. confirm must run first, since it assigns consumer,
 * userAccessControl and modeService, which afterSafetyData and the tests use.
 */
package com.ur.safety.impl;

import static org.junit.Assert.assertEquals;

import com.ur.injection.Injector;
import com.ur.lang.react.Broadcaster;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.safety.ControllerSetups;
import com.ur.safety.ElbowPosition;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.io.AbstractSafetyIOConfiguration.IOPair;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.monitor.SafetyStateMessageConsumer;
import com.ur.safety.monitor.model.ModelBinder;
import com.ur.safety.threepositionenabling.G3SafetyOperationalModeServiceImpl;
import com.ur.safety.threepositionenabling.G5SafetyOperationalModeServiceImpl;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.safety.threepositionenabling.ThreePositionEnablingConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.OperationalMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;

/**
 * The operational mode the controller reports in its SAFETY_DATA package reaches user access control
 * when the safety I/O drives the mode.
 */
public class SynchronizeWithSafetyOperationalModeTest {

    /**
     * Starts as Subscription.NULL so tearDown can dispose it even if confirm never reached the
     * subscription.
     */
    private Subscription serviceSubscription = Subscription.NULL;
    private SafetyStateMessageConsumer consumer;
    private UserAccessControl userAccessControl;
    private SafetyChangeListener modeService;

    @After
    public void tearDown() {
        // Removes the service from the EventManager so it gets no events from later tests.
        serviceSubscription.dispose();
    }

    /** Wires the service and the synchronizer as ServiceBinderImpl.load does, then confirms the setup. */
    private void confirm(Class<? extends SafetyOperationalModeService> service, final SafetySetup setup) {
        Injector injector = new Injector();
        new ModelBinder().bind(injector);
        // Both bindings have type Broadcaster; only the qualifier class tells which generic
        // payload a consumer receives.
        injector.bindInstanceWithQualifier(Broadcaster.class, new Broadcaster<ElbowPosition>(), ElbowPosition.Qualifier.class);
        injector.bindInstanceWithQualifier(Broadcaster.class, new Broadcaster<SafetyOperationalMode>(), SafetyOperationalMode.Qualifier.class);
        injector.bindSource(AdditionalInfo.class, new Broadcaster<AdditionalInfo>());
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(setup));
        injector.bindInstance(ControllerInterface.class, new ControllerInterface() {
            public boolean isConnected() { return true; }
            public boolean isControllerAvailable() { return true; }
            public void runScript(String script) { }
        });
        injector.bindClass(SafetyOperationalModeService.class, service);
        // Asking for the synchronizer creates it now, so it is wired before the confirmation
        // below; the instance itself is not kept.
        injector.get(SynchronizeWithSafetyOperationalMode.class);
        // The cast lets a test call the service's listener methods directly, as the second G5 test
        // does.
        modeService = (SafetyChangeListener) injector.get(SafetyOperationalModeService.class);
        serviceSubscription = injector.get(EventManager.class).addStrongListener(SafetyChangeListener.class, modeService);
        consumer = injector.get(SafetyStateMessageConsumer.class);
        userAccessControl = injector.get(UserAccessControl.class);

        // The confirmation goes out through the static notification service after all wiring, so
        // the synchronizer and service see the setup as confirmed.
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyOnControllerConfirmed(setup);
            }
        });
    }

    private OperationalMode afterSafetyData(int mode) throws Exception {
        // The 38-byte buffer starts with the int 7, then the mode byte, then a zero byte; allocate
        // leaves the rest zero. ByteBuffer writes big-endian, the order DataInputStream reads, and
        // 38 is also the length passed to consume.
        ByteBuffer safetyData = ByteBuffer.allocate(38).putInt(7).put((byte) mode).put((byte) 0);
        consumer.consume(new DataInputStream(new ByteArrayInputStream(safetyData.array())), 38);
        return userAccessControl.getCurrentOperationalMode();
    }

    /**
     * The G5 I/O configuration gets the three-position enabling function on one pair and the
     * operational mode function on the other, and replaces the I/O component of the setup.
     */
    private static SafetySetup setupWithInputs(IOPair threePositionEnabling, IOPair operationalMode) {
        SafetySetup setup = ControllerSetups.setupWith(new ThreePositionEnablingConfiguration());
        SafetyIOConfiguration io = new G5SafetyIOConfiguration();
        io.setInput(threePositionEnabling, SafetyIOInputFunction.THREE_POSITION_ENABLING_INPUT);
        io.setInput(operationalMode, SafetyIOInputFunction.OPERATIONAL_MODE_INPUT);
        setup.setComponent(SafetyIOConfiguration.class, io);
        return setup;
    }

    @Test
    public void g5ModeFromSafetyDataReachesUserAccessControl() throws Exception {
        // Enabling input left unassigned; operational mode input on pins 2 and 3.
        confirm(G5SafetyOperationalModeServiceImpl.class, setupWithInputs(IOPair.UNASSIGNED, new IOPair(2, 3)));
        assertEquals(OperationalMode.AUTOMATIC, userAccessControl.getCurrentOperationalMode());
        // As asserted here, mode byte 1 reads as MANUAL and 0 as AUTOMATIC.
        assertEquals(OperationalMode.MANUAL, afterSafetyData(1));
        assertEquals(OperationalMode.AUTOMATIC, afterSafetyData(0));
    }

    @Test
    public void g5ModeReportedWhileASetupIsAppliedStillReplacesTheStartingModeAfterTheConfirmation() throws Exception {
        SafetySetup setup = setupWithInputs(IOPair.UNASSIGNED, new IOPair(2, 3));
        confirm(G5SafetyOperationalModeServiceImpl.class, setup);
        // A new apply request is in progress when the package with mode byte 1 arrives. The second
        // confirmation must not bring back the starting AUTOMATIC mode over it.
        modeService.safetyRequestedToBeApplied(setup);
        afterSafetyData(1);
        modeService.safetyOnControllerConfirmed(setup);
        assertEquals(OperationalMode.MANUAL, afterSafetyData(1));
    }

    @Test
    public void g3ModeInputAloneDoesNotDriveTheMode() throws Exception {
        confirm(G3SafetyOperationalModeServiceImpl.class, setupWithInputs(IOPair.UNASSIGNED, new IOPair(2, 3)));
        // With the G3 service, mode byte 0 still leaves MANUAL, where the G5 test read AUTOMATIC.
        assertEquals(OperationalMode.MANUAL, afterSafetyData(0));
    }
}
