/*
 * Drives four dashboard server actions: safety mode, restart safety, elbow radius and fire safety
 * mode. Each action gets a test double or a broadcaster in place of its live input, and the test
 * checks the reply strings and side effects. The safety mode action is built by an Injector whose
 * SafetyStatus source is the test's broadcaster, so the test pushes status through next.
 */
package com.ur.safety.dashboardservercontributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.lang.react.Broadcaster;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Vector3;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.safety.ElbowPosition;
import com.ur.view.constants.dev.SafetyMode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DashboardActionsTest {

    private final Broadcaster<SafetyStatus> safetyStatus = new Broadcaster<SafetyStatus>();

    /**
     * Each call makes a fresh Injector whose SafetyStatus source is the shared broadcaster.
     */
    private SafetyModeAction safetyModeAction() {
        Injector injector = new Injector();
        injector.bindSource(SafetyStatus.class, safetyStatus);
        return injector.get(SafetyModeAction.class);
    }

    @Test
    public void safetyModeRepliesTheAggregatedMode() {
        SafetyModeAction action = safetyModeAction();
        safetyStatus.next(new SafetyStatus(SafetyMode.NORMAL, SafetyMode.PROTECTIVE_STOP));
        // The command is matched despite surrounding spaces and mixed case.
        assertTrue(action.canHandleMessage(" SafetyMode "));
        // The reply names PROTECTIVE_STOP, the second mode of the status, not NORMAL.
        assertEquals("Safetymode: PROTECTIVE_STOP", action.execute("safetymode"));
    }

    /**
     * With no status ever broadcast, execute throws NullPointerException.
     */
    @Test(expected = NullPointerException.class)
    public void safetyModeFailsBeforeAnyStatus() {
        safetyModeAction().execute("safetymode");
    }

    @Test
    public void restartSafetySendsTheScriptOnlyWhenConnected() {
        final List<String> scripts = new ArrayList<String>();
        // A one-element array lets the anonymous controller read a flag that the test flips later.
        final boolean[] connected = {true};
        RestartSafetyAction action = new RestartSafetyAction(new ControllerInterface() {
            public boolean isConnected() {
                return connected[0];
            }

            public boolean isControllerAvailable() {
                return connected[0];
            }

            public void runScript(String script) {
                scripts.add(script);
            }
        });
        assertEquals("Restarting safety", action.execute("restart safety"));
        connected[0] = false;
        assertEquals("Not connected to controller", action.execute("restart safety"));
        // Only the connected call produced a script, so the disconnected call sent nothing.
        assertEquals(1, scripts.size());
        assertEquals("restart scb\n", scripts.get(0));
    }

    @Test
    public void elbowRadiusRepliesTheLatestRadius() {
        Broadcaster<ElbowPosition> elbow = new Broadcaster<ElbowPosition>();
        ElbowRadiusAction action = new ElbowRadiusAction(Broadcaster.latestProvider(elbow));
        // Before any elbow position is broadcast, the latest provider has nothing, and the reply
        // is "unknown".
        assertEquals("Elbowradius: unknown", action.execute("elbowradius"));
        elbow.next(new ElbowPosition() {
            public Vector3 getPosition() {
                return null;
            }

            public Length getRadius() {
                return Length.from(0.1, Length.Unit.SI);
            }
        });
        assertEquals("Elbowradius: 0.1", action.execute("elbowradius"));
    }

    @Test
    public void fireSafetyModeSetsTheRobotState() {
        FireSafetyModeInRobotStateAction action = new FireSafetyModeInRobotStateAction();
        assertTrue(action.canHandleMessage("fire safetymode recovery"));
        assertEquals("Safetymode fired: RECOVERY", action.execute("fire safetymode recovery"));
        assertEquals(SafetyMode.RECOVERY, RobotState.getLatestRobotState().masterSafetyState);
        // A name that is not a SafetyMode gives this reply.
        assertEquals("Unknown safety mode: calm", action.execute("fire safetymode calm"));
        // Resets the static latest robot state that the action changed, so RECOVERY does not carry
        // over to other tests.
        RobotState.setLatestRobotState(new RobotState());
    }
}
