/*
 * Handles text commands that canHandleMessage accepts and parses whatever follows the prefix into
 * a SafetyMode. It publishes a copied robot state that carries the new mode, then notifies
 * listeners. Safety mode listeners hear first, with the previous state's mode as the old value,
 * and robot state listeners then get the new state.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.SafetyMode;

import java.util.Locale;

/**
 * Development command "fire safetymode MODE": puts a safety mode into the robot state as if the
 * controller had reported it, and tells the robot state and safety mode listeners.
 */
public class FireSafetyModeInRobotStateAction implements DashBoardAction {

    private static final String COMMAND = "fire safetymode ";

    @Override
    public boolean canHandleMessage(String input) {
        // Case and surrounding whitespace are ignored; the trailing space in COMMAND means a bare
        // "fire safetymode" with no mode does not match.
        return input.trim().toLowerCase(Locale.ROOT).startsWith(COMMAND);
    }

    @Override
    public String execute(String input) {
        final SafetyMode newMode;
        try {
            // The prefix is cut off by length, not matched again. For example, " Fire SafetyMode
            // x " trims to "Fire SafetyMode  x", substring(16) gives " x", and valueOf receives
            // "X".
            newMode = SafetyMode.valueOf(input.trim().substring(COMMAND.length()).trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // The reply echoes the name as typed, before upper-casing.
            return "Unknown safety mode: " + input.trim().substring(COMMAND.length()).trim();
        }
        final RobotState previous = RobotState.getLatestRobotState();
        // Changing a copy leaves previous.masterSafetyState untouched, and the safety mode
        // notification below reads it as the old value.
        final RobotState robotState = previous.copy();
        robotState.masterSafetyState = newMode;
        RobotState.setLatestRobotState(robotState);
        EventNotificationService.notify(SafetyModeChangeService.SafetyModeListener.class, new NotificationStrategy<SafetyModeChangeService.SafetyModeListener>() {
            @Override
            public void notify(SafetyModeChangeService.SafetyModeListener listener) {
                listener.safetyModeChanged(previous.masterSafetyState, newMode);
            }
        });
        EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
            @Override
            public void notify(RobotStateListener listener) {
                listener.updateRobotState(robotState);
            }
        });
        return "Safetymode fired: " + newMode;
    }
}
