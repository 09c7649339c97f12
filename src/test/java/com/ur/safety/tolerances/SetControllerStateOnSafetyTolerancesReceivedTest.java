/*
 * Checks that when the listener for received safety tolerances hears about new tolerances while a
 * program is running, the controller gets four lines in order: pause the program, switch to the
 * real robot, and an empty set_controller_state section. The runtime is built on a temporary
 * folder and is stopped after each test. The shared latest robot state is also reset so that later
 * tests don't see a running program.
 */
package com.ur.safety.tolerances;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.RobotState;
import com.ur.polyscope.pin.service.IOService;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.SafetyChangeListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;

import gui.installation.RobotInstallationLookupService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SetControllerStateOnSafetyTolerancesReceivedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private G5SafetyRuntime runtime;

    @After
    public void tearDown() throws Exception {
        // Stop the runtime before resetting the static state; the runtime field is set inside the
        // test, so teardown depends on the test having built it.
        runtime.stop();
        // RobotState's latest state is static and shared across tests, so the running state set
        // below must not leak out of this test.
        RobotState.setLatestRobotState(new RobotState());
    }

    @Test
    public void receivedTolerancesPauseTheProgramAndResendTheControllerState() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        // The installation gets an IOService component before the listener is taken from the
        // injector and the event is fired.
        runtime.injector.get(RobotInstallationLookupService.class).getInstallation().setComponent(new IOService());
        RobotState running = new RobotState();
        running.programRunning = true;
        RobotState.setLatestRobotState(running);
        SetControllerStateOnSafetyTolerancesReceived listener = runtime.injector.get(SetControllerStateOnSafetyTolerancesReceived.class);

        // fireEvent hands the strategy every registered SafetyChangeListener.
        runtime.injector.get(EventManager.class).fireEvent(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener each) {
                // Identity check: only the instance under test reacts, so other listeners in the
                // runtime add no lines of their own to what the controller receives.
                if (each == listener) {
                    each.safetyTolerancesReceived(runtime.lookup().getSafetyComplianceTolerances());
                }
            }
        });

        // The expected list is both the content and the order of the four lines the runtime
        // reports as received.
        assertEquals(Arrays.asList("pause program", "set real robot", "sec set_controller_state():", "end"), runtime.linesReceived(4));
    }
}
