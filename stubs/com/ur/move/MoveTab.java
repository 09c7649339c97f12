// Stand-in for the host program's Move tab: a card of the main window holding the 3D robot view with
// every ElementsVisualizer's node, the first warning text of the JointPositionMessageProviders and
// the MoveTabPanel. While it shows, each robot state goes to the visualizers (tool pose), the
// message providers (joint positions and tool pose) and the MoveTabPointStrategy in force, which is
// chosen by the safety mode when the card shows and again on each safety mode change.
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.swing.CardPanel;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.JLabel;

public class MoveTab extends CardPanel implements RobotStateListener, SafetyModeChangeService.SafetyModeListener, JointPaintStrategy {

    private final Set<ElementsVisualizer> visualizers;
    private final Set<MoveTabPointStrategy> strategies;
    private final Set<JointPositionMessageProvider> messageProviders;
    private final RobotCanvas3D canvas = new RobotCanvas3D();
    private final MoveTabPanel moveTabPanel = new MoveTabPanel();
    private final JLabel warning = new JLabel();
    private MoveTabPointStrategy strategy;

    @Inject
    MoveTab(Set<ElementsVisualizer> visualizers, Set<MoveTabPointStrategy> strategies,
            Set<JointPositionMessageProvider> messageProviders) {
        setLayout(new BorderLayout());
        this.visualizers = visualizers;
        this.strategies = strategies;
        this.messageProviders = messageProviders;
        for (ElementsVisualizer each : visualizers) {
            canvas.addNodeToScene(each.getElementNode());
        }
        moveTabPanel.add(canvas, BorderLayout.CENTER);
        add(warning, BorderLayout.NORTH);
        add(moveTabPanel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object data) {
        for (ElementsVisualizer each : visualizers) {
            each.initialize();
        }
        // Entered again while it shows: its listeners stay registered once.
        EventNotificationService.unregister(this, RobotStateListener.class);
        EventNotificationService.unregister(this, SafetyModeChangeService.SafetyModeListener.class);
        EventNotificationService.register(this, RobotStateListener.class, this);
        EventNotificationService.register(this, SafetyModeChangeService.SafetyModeListener.class, this);
        safetyModeChanged(null, RobotState.getLatestRobotState().masterSafetyState);
    }

    @Override
    public Object exit() {
        EventNotificationService.unregister(this, RobotStateListener.class);
        EventNotificationService.unregister(this, SafetyModeChangeService.SafetyModeListener.class);
        for (ElementsVisualizer each : visualizers) {
            each.clearVisualization();
        }
        safetyModeChanged(null, null);
        return null;
    }

    /** Leaves the strategy in force and enters the first one that handles the new mode (none for null). */
    @Override
    public void safetyModeChanged(SafetyMode oldValue, SafetyMode newValue) {
        if (strategy != null) {
            strategy.onExit();
            moveTabPanel.hideOkCancelPanel();
        }
        strategy = null;
        for (MoveTabPointStrategy each : strategies) {
            if (strategy == null && each.useStrategy(newValue)) {
                strategy = each;
            }
        }
        if (strategy != null) {
            strategy.onEnter(newValue, this, moveTabPanel);
            if (strategy.hasVisualComponent()) {
                canvas.addJ3DComponent(strategy.getComponent());
            }
        }
    }

    @Override
    public void updateRobotState(RobotState robotState) {
        String text = "";
        for (JointPositionMessageProvider each : messageProviders) {
            text = text.isEmpty() ? each.getWarningMessage(robotState.jointPositions, robotState.tool) : text;
        }
        warning.setText(text);
        for (ElementsVisualizer each : visualizers) {
            each.displayProximity(robotState.tool);
        }
        if (strategy != null) {
            strategy.setPosition(robotState.masterSafetyState, robotState);
        }
    }

    @Override
    public void hideTargetPositions() {
        // This view draws no target positions.
    }
}
