/*
 * Wires SynchronizeProgramModeWithSafetyOperationalMode for a G3 robot whose safety I/O has a
 * three-position enabling input. A stub ControllerInterface records each script it is given.
 * Operational-mode changes are fired through the injector's EventManager, and the test reads the
 * resulting privilege levels. Program-mode changes made through ProgramModeHolder are expected to
 * come out as scripts that set the operational mode.
 */
package com.ur.safety.security;

import static org.junit.Assert.assertEquals;

import com.ur.injection.Injector;
import com.ur.lang.react.Broadcaster;
import com.ur.move.speedslider.SpeedSliderMode;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.io.AbstractSafetyIOConfiguration.IOPair;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.threepositionenabling.G3SafetyOperationalModeServiceImpl;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.safety.threepositionenabling.ThreePositionEnablingConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * G3: the operational mode sets the privileges, and where the UI drives the mode (a 3PE input
 * without a mode input) the program mode chooses it.
 */
public class SynchronizeProgramModeWithSafetyOperationalModeTest {

    /**
     * Scripts passed to the stub controller, in call order.
     */
    private final List<String> scripts = new ArrayList<String>();
    private final Injector injector = new Injector();

    /**
     * Must run before the helpers below use the injector; it builds the setup, binds each
     * dependency and creates the synchronizer, fetched only for its side effect.
     */
    private Privileges wire() {
        SafetySetup setup = ControllerSetups.setupWith(new ThreePositionEnablingConfiguration());
        SafetyIOConfiguration io = new G3SafetyIOConfiguration();
        // Pair 0,1 becomes the enabling input and no input is given a mode function, which makes
        // this a UI-driven setup.
        io.setInput(new IOPair(0, 1), SafetyIOInputFunction.THREE_POSITION_ENABLING_INPUT);
        setup.setComponent(SafetyIOConfiguration.class, io);
        // A qualified broadcaster for the operational mode and an empty AdditionalInfo source give
        // the injected mode service its inputs.
        injector.bindInstanceWithQualifier(Broadcaster.class, new Broadcaster<SafetyOperationalMode>(), SafetyOperationalMode.Qualifier.class);
        injector.bindSource(AdditionalInfo.class, new Broadcaster<AdditionalInfo>());
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(setup));
        // Reports a connected, available controller and records scripts instead of sending them.
        injector.bindInstance(ControllerInterface.class, new ControllerInterface() {
            public boolean isConnected() { return true; }
            public boolean isControllerAvailable() { return true; }
            public void runScript(String script) { scripts.add(script); }
        });
        injector.bindClass(SafetyOperationalModeService.class, G3SafetyOperationalModeServiceImpl.class);
        injector.get(SynchronizeProgramModeWithSafetyOperationalMode.class);
        return injector.get(Privileges.class);
    }

    /**
     * Notifies each OperationalModeListener on the injector's EventManager with NONE as the old
     * mode; it must be the manager the synchronizer listens on.
     */
    private void modeChanged(final SafetyOperationalMode mode) {
        injector.get(EventManager.class).fireEvent(SafetyOperationalModeService.OperationalModeListener.class,
                new NotificationStrategy<SafetyOperationalModeService.OperationalModeListener>() {
                    @Override
                    public void notify(SafetyOperationalModeService.OperationalModeListener listener) {
                        listener.modeChanged(SafetyOperationalMode.NONE, mode);
                    }
                });
    }

    @Test
    public void automaticDeniesTheLockablePointsAndManualCapsTheSpeedSlider() {
        Privileges privileges = wire();
        modeChanged(SafetyOperationalMode.AUTOMATIC);
        // In AUTOMATIC, moving the robot is DENIED.
        assertEquals(LockablePrivilegeLevel.DENIED, privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel(LockablePrivilegeLevel.ALLOWED));
        // UI-driven: editing the program stays allowed, it is how the user gets back to manual.
        assertEquals(LockablePrivilegeLevel.ALLOWED, privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM).getLevel(LockablePrivilegeLevel.ALLOWED));

        modeChanged(SafetyOperationalMode.MANUAL);
        assertEquals(LockablePrivilegeLevel.ALLOWED, privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel(LockablePrivilegeLevel.ALLOWED));
        // In MANUAL, MOVE is allowed again, while the speed slider is held at INCREMENTAL_INCREASE
        // instead of FREE.
        assertEquals(SpeedSliderMode.INCREMENTAL_INCREASE, privileges.getPrivilege(SpeedSliderMode.POINT).getLevel(SpeedSliderMode.FREE));
    }

    @Test
    public void programModeChoosesTheOperationalModeWhereTheUIDrivesIt() {
        wire();
        ProgramModeHolder modes = injector.get(ProgramModeHolder.class);
        // ReadOnly yields the running script and Editable the programming script, sent in call
        // order.
        modes.setMode(ProgramModeHolder.ProgramMode.ReadOnly);
        modes.setMode(ProgramModeHolder.ProgramMode.Editable);
        assertEquals(Arrays.asList("set operational mode running", "set operational mode programming"), scripts);
    }
}
