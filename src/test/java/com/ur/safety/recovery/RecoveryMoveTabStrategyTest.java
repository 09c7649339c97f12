/*
 * Covers the move-tab strategy for recovery mode at two levels. The first test calls the strategy
 * directly, with a stub panel that records the last OK/Cancel flags. Its tooltip uses a
 * text-resource proxy that returns each method's name. Robot states are then sent through
 * EventNotificationService. The second test opens the real move tab through URGUITest and feeds
 * raw robot-mode packages, checking that the tooltip and OK button appear in recovery and vanish
 * in normal mode.
 */
package com.ur.safety.recovery;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.move.JointPaintStrategy;
import com.ur.move.MoveTab;
import com.ur.move.MoveTabPanel;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.SafetyMode;

import gui.main.URGUITest;

import java.lang.reflect.Proxy;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecoveryMoveTabStrategyTest {

    /**
     * Last flags passed to setOKCancelEnabled, stored as {ok, cancel}; null until the panel is
     * first called.
     */
    private boolean[] okCancel;

    @Test
    public void okIsEnabledOnceTheRobotIsBackInsideItsLimits() {
        RecoverTooltip tooltip = new RecoverTooltip(new ViewContext(null) {
            @Override
            public <T> T getTextResource(Class<T> type) {
                // Every text method returns its own name, so the tooltip needs no real text
                // resources.
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (proxy, method, args) -> method.getName()));
            }
        });
        RecoveryMoveTabStrategy strategy = new RecoveryMoveTabStrategy(tooltip);
        MoveTabPanel panel = new MoveTabPanel() {
            @Override
            public void setOKCancelEnabled(boolean ok, boolean cancel) {
                okCancel = new boolean[]{ok, cancel};
            }
        };
        // onEnter runs before setPosition; the empty paint strategy ignores the request to hide
        // target positions.
        strategy.onEnter(SafetyMode.RECOVERY, new JointPaintStrategy() {
            @Override
            public void hideTargetPositions() {
            }
        }, panel);
        strategy.setPosition(SafetyMode.RECOVERY, RobotState.getLatestRobotState());
        assertTrue(tooltip.isVisible());

        // Listeners reached by the notification see these states: in recovery only Cancel is
        // enabled, in normal only OK.
        robotIn(SafetyMode.RECOVERY);
        assertArrayEquals(new boolean[]{false, true}, okCancel);
        robotIn(SafetyMode.NORMAL);
        assertArrayEquals(new boolean[]{true, false}, okCancel);
        // Leaves the strategy once both states are checked.
        strategy.onExit();
    }

    @Test
    public void moveCardEntersTheStrategyInRecoveryModeAndLeavesItInNormalMode() throws Exception {
        MoveTab tab = URGUITest.openMoveTab();
        URGUITest.robotState(ControllerLink.PACKAGE_ROBOT_MODE_DATA, new byte[]{7, 4, 4, 0, 0}); // running, recovery
        RecoverTooltip tooltip = URGUITest.find(tab, RecoverTooltip.class, null);
        AbstractButton ok = URGUITest.find(tab, AbstractButton.class, "OK");
        AbstractButton cancel = URGUITest.find(tab, AbstractButton.class, "Cancel");
        // One combined assertion: in recovery the tooltip and a disabled OK are showing, and
        // Cancel is enabled.
        assertTrue(tooltip.isShowing() && ok.isShowing() && !ok.isEnabled() && cancel.isEnabled());

        URGUITest.robotState(ControllerLink.PACKAGE_ROBOT_MODE_DATA, new byte[]{7, 1, 1, 0, 0}); // running, normal
        assertFalse(tooltip.isShowing() || ok.isShowing());
        // Disposes the window opened by openMoveTab, so it does not stay open after the test.
        SwingUtilities.getWindowAncestor(tab).dispose();
    }

    private static void robotIn(SafetyMode mode) {
        // Only masterSafetyState is set; every other field keeps the value of a new RobotState.
        final RobotState state = new RobotState();
        state.masterSafetyState = mode;
        EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
            @Override
            public void notify(RobotStateListener listener) {
                listener.updateRobotState(state);
            }
        });
    }
}
