/*
 * Checks the PlayProgramRequirement that ModelBinder contributes. Play is allowed in NORMAL mode,
 * and in SAFEGUARD_STOP only while input pair 0,1 keeps its default assignment. A protective stop
 * blocks play. A dynamic proxy stands in for the settings lookup and returns the same
 * G5SafetyIOConfiguration for every method, so edits to that object reach the requirement
 * directly.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.lang.react.Broadcaster;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.io.AbstractSafetyIOConfiguration;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.monitor.model.ModelBinder;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.program.PlayProgramRequirement;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SafeGuardStopRequirementTest {

    private final Broadcaster<SafetyStatus> safetyStatus = new Broadcaster<SafetyStatus>();

    /**
     * Pushes the mode as both values of a SafetyStatus before each check, so the requirement reads
     * the newest status.
     */
    private boolean playAllowedIn(PlayProgramRequirement requirement, SafetyMode mode) {
        safetyStatus.next(new SafetyStatus(mode, mode));
        return requirement.check();
    }

    @Test
    public void playingNeedsNormalModeOrASafeguardStopWithResetInputs() {
        final G5SafetyIOConfiguration safetyIO = new G5SafetyIOConfiguration();
        SafetySettingsLookupService lookup = (SafetySettingsLookupService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SafetySettingsLookupService.class}, new InvocationHandler() {
                    // Whatever lookup method is called, the one I/O configuration object is
                    // returned.
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return safetyIO;
                    }
                });
        Injector injector = new Injector();
        new ModelBinder().bind(injector);
        injector.bindSource(SafetyStatus.class, safetyStatus);
        injector.bindInstance(SafetySettingsLookupService.class, lookup);
        // Takes the first contributed extension; the test relies on it being the requirement under
        // test.
        PlayProgramRequirement requirement = injector.getExtensions(PlayProgramRequirement.class).iterator().next();

        assertTrue(playAllowedIn(requirement, SafetyMode.NORMAL));
        assertTrue(playAllowedIn(requirement, SafetyMode.SAFEGUARD_STOP));
        // Unassigning this input pair turns the safeguard-stop case from allowed to blocked.
        safetyIO.setInput(new AbstractSafetyIOConfiguration.IOPair(0, 1), SafetyIOInputFunction.UNASSIGNED);
        assertFalse(playAllowedIn(requirement, SafetyMode.SAFEGUARD_STOP));
        assertFalse(playAllowedIn(requirement, SafetyMode.PROTECTIVE_STOP));
    }
}
