/*
 * Shows the G3 joint limits as a speed table stacked above a position table, and merges the two
 * tables' form validation into one tab status. Both tables report to a single CombinedFormState,
 * which keeps each form's last state, sets an error or warning icon on the parent and tells the
 * status listeners. bindFormValidation rebinds both tables and moves the reduced-mode property
 * listener onto the current setup. It runs at construction, on activate, after tolerances arrive
 * and after a setup is loaded. The loaded and tolerance events are moved onto the Swing event
 * thread before they touch the panel.
 */
package com.ur.safety.jointlimits;

import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.resources.ImageResource;
import com.ur.safety.RebindWhenReducedAndNonReducedModeAvailable;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.validation.FormValidation;
import com.ur.util.event.EventNotificationService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * The G3 Joint Limits tab: each joint's maximum speed above its position range, for normal and
 * reduced mode. The tab's icon and status are the worse of the two tables'.
 */
@SuppressWarnings("serial")
public class G3JointLimitsPanel extends JointLimitsPanel {

    private final SafetySettingsLookupService safetySettingsLookupService;
    private final G5JointSpeedLimitsPanel speedTable;
    private final JointPositionLimitsPanel positionTable;
    /**
     * Shared by both tables. It holds one entry per FormValidation that has reported, so the tab
     * status reflects both tables.
     */
    private final CombinedFormState status;
    /**
     * Its rebindFormValidation hook calls bindFormValidation, so a change in reduced-mode
     * availability rebinds both tables.
     */
    private final RebindWhenReducedAndNonReducedModeAvailable reducedModeAvailableListener;
    /**
     * The setup that the reduced-mode listener is attached to. It is kept so the listener can be
     * detached on the next bind, and it stays null until the first bind that finds a setup.
     */
    private SafetySetup boundSetup;

    @Inject
    public G3JointLimitsPanel(SafetyLock lock, ViewContext viewContext, @Safety ShowIcon showIconForParent,
                              SafetySettingsLookupService safetySettingsLookupService, RobotConfigurationProvider robot,
                              JointConfigurationSettings jointConfigurationSettings) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);
        speedTable = new G5JointSpeedLimitsPanel(viewContext, safetySettingsLookupService, lock, jointConfigurationSettings);
        positionTable = new JointPositionLimitsPanel(viewContext.getFontFactory(), textResource, safetySettingsLookupService, lock,
                robot.getRobotTool(), jointConfigurationSettings);
        status = new CombinedFormState(showIconForParent);
        reducedModeAvailableListener = new RebindWhenReducedAndNonReducedModeAvailable(safetySettingsLookupService) {
            @Override
            protected void rebindFormValidation() {
                bindFormValidation();
            }
        };

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(speedTable);
        add(positionTable);
        viewContext.getHelpIdAssigner().assignHelpId(speedTable, "gui:installation_safety_joint_limits_maximum_speed");
        viewContext.getHelpIdAssigner().assignHelpId(positionTable, "gui:installation_safety_joint_limits_position_range");

        // Registers the inner JointLimitsChangeListener for SafetyChangeListener events on behalf
        // of this panel.
        EventNotificationService.register(this, SafetyChangeListener.class, new JointLimitsChangeListener());
        // If no setup is loaded yet, this binds nothing, and the later safetyLoaded event binds
        // through activate.
        bindFormValidation();
    }

    @Override
    public void activate() {
        // Binds again, so a setup loaded while the tab was hidden is the one edited.
        bindFormValidation();
        speedTable.activate();
        positionTable.activate();
    }

    @Override
    public void deactivate() {
        speedTable.deactivate();
        positionTable.deactivate();
    }

    /**
     * Synchronized because the constructor, activate and the listener callbacks all reach it. When
     * the lookup service has no setup, nothing is bound and boundSetup keeps its old value.
     */
    @SuppressWarnings("unchecked")
    private synchronized void bindFormValidation() {
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        if (safetySetup != null) {
            speedTable.bindFormValidation(status);
            positionTable.bindFormValidation(status);
            // Listens to the current setup only, for a trigger plane or input that adds or removes
            // reduced mode. Attached again on every bind: a revert (readFrom) puts new components
            // into the same setup, and the setup registers a listener on the components it holds.
            if (boundSetup != null) {
                // Removing before adding means repeated binds to the same setup do not stack
                // registrations of the listener.
                boundSetup.removePropertyChangeListener(reducedModeAvailableListener);
            }
            safetySetup.addPropertyChangeListener(reducedModeAvailableListener);
            boundSetup = safetySetup;
        }
    }

    @Override
    public Status getStatus() {
        // Delegates to the combined state, so the tab status is the worse of the two tables' last
        // reports.
        return status.getOverallStatus();
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        status.addStatusListener(listener);
    }

    @Override
    public void removeStatusListener(StatusListener listener) {
        status.removeStatusListener(listener);
    }

    private class JointLimitsChangeListener extends SafetyChangeListener.Template {
        @Override
        public void safetyLoaded(SafetySetup setup) {
            SwingUtil.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The listener is initialised again before activate rebinds both tables and
                    // reactivates them for the new setup.
                    reducedModeAvailableListener.initReducedModeCapable();
                    activate();
                }
            });
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            SwingUtil.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // New tolerances only rebind the forms; the tables are not reactivated.
                    bindFormValidation();
                }
            });
        }
    }

    /**
     * Keeps the last state of each table's form; Error wins over Warning, Warning over OK.
     */
    private class CombinedFormState implements FormValidation.FormListener<JComponent> {
        private final ShowIcon showIconForParent;
        /**
         * A LinkedHashMap keyed by each table's FormValidation. A new report from the same form
         * replaces that form's earlier state, so each form counts once.
         */
        private final Map<FormValidation<JComponent>, Status> states = new LinkedHashMap<FormValidation<JComponent>, Status>();
        private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();

        CombinedFormState(ShowIcon showIconForParent) {
            this.showIconForParent = showIconForParent;
        }

        @Override
        public void formHasError(FormValidation<JComponent> validation) {
            update(validation, Status.Error);
        }

        @Override
        public void formHasWarning(FormValidation<JComponent> validation) {
            update(validation, Status.Warning);
        }

        @Override
        public void formIsOK(FormValidation<JComponent> validation) {
            update(validation, Status.OK);
        }

        /**
         * Example: the speed form reports Warning and the position form OK, so the overall status
         * is Warning and the warning icon shows. The position form then reports Error, so the
         * overall status is Error and the error icon shows. When both report OK, the icon is
         * cleared. Listeners receive the overall status on every report, even when it has not
         * changed.
         */
        private void update(FormValidation<JComponent> validation, Status state) {
            states.put(validation, state);
            Status overall = getOverallStatus();
            if (overall == Status.OK) {
                showIconForParent.clearIcon(G3JointLimitsPanel.this);
            } else {
                showIconForParent.show(overall == Status.Error ? ImageResource.formError() : ImageResource.formWarning(), G3JointLimitsPanel.this);
            }
            for (StatusListener each : statusListeners) {
                each.statusChanged(overall);
            }
        }

        /**
         * Returns OK when no form has reported yet. It returns at the first Error; otherwise it
         * gives Warning if any form warned.
         */
        Status getOverallStatus() {
            Status overall = Status.OK;
            for (Status each : states.values()) {
                if (each == Status.Error) {
                    return Status.Error;
                } else if (each == Status.Warning) {
                    overall = Status.Warning;
                }
            }
            return overall;
        }

        void addStatusListener(StatusListener listener) {
            // A listener added twice is kept once, so it hears each change only once.
            if (!statusListeners.contains(listener)) {
                statusListeners.add(listener);
            }
        }

        void removeStatusListener(StatusListener listener) {
            statusListeners.remove(listener);
        }
    }
}
