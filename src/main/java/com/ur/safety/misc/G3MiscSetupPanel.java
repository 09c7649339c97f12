/*
 * Swing panel for the safety hardware settings: a titled group holding a description and the
 * checkboxes supplied by the checkbox contribution, with an apply-and-restart button below it. The
 * constructor builds the layout and then ties the checkboxes and the button to the safety lock, so
 * their enablement follows the lock. While the panel is active it listens to the misc
 * configuration and resyncs the checkboxes on every property change. Pressing the button saves the
 * installation, lets the contribution act, pushes the safety changes to the controller without
 * asking, and requests a GUI restart.
 */
package com.ur.safety.misc;

import com.ur.polyscope.system.ShutdownService;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.hardware.CheckboxContribution;
import com.ur.safety.hardware.G3HardwareSetupCheckboxesContribution;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.swing.ViewContext;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.RobotInstallationLookupService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class G3MiscSetupPanel extends ActivatablePanel {
    private final G3HardwareSetupCheckboxesContribution checkboxesContribution;
    private final SafetySettingsLookupService provider;
    /**
     * Fetched anew in activate and used by deactivate to remove the listener, so it holds the
     * configuration registered in the latest activate.
     */
    private SafetyMiscConfiguration safetyMiscConfiguration;
    /**
     * A single listener instance, so the same object added in activate can be removed in
     * deactivate.
     */
    private final PropertyChangeListener listener = new PropertyChangeListenerImplementation();
    private final RobotInstallationLookupService lookupService;
    private ShutdownService shutdownService;
    private JButton saveAndRestart;
    private final ViewContext viewContext;

    @Inject
    public G3MiscSetupPanel(G3HardwareSetupCheckboxesContribution checkboxesContribution, SafetyLock lock, SafetySettingsLookupService provider, RobotInstallationLookupService lookupService, ShutdownService shutdownService, ViewContext viewContext) {
        this.checkboxesContribution = checkboxesContribution;
        this.provider = provider;
        this.lookupService = lookupService;
        this.shutdownService = shutdownService;
        this.viewContext = viewContext;
        viewContext.getHelpIdAssigner().assignHelpId(this, "gui:installation_safety_hardware");

        // initComponents must run first: it creates saveAndRestart, which
        // bindEnablementToSafetyLock then registers with the lock listener.
        initComponents();
        bindEnablementToSafetyLock(lock, provider);
    }

    private void initComponents() {
        SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);
        setMinimumSize(new Dimension(129, 37));
        setPreferredSize(new Dimension(664, 185));
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createTitledBorder(textResource.teachPendantAndEuromap67Label()));
        // Integer.MAX_VALUE in both directions lets the group grow with the panel.
        mainPanel.setMaximumSize(new Dimension(2147483647, 2147483647));
        mainPanel.setMinimumSize(new Dimension(232, 59));
        mainPanel.setPreferredSize(new Dimension(232, 59));

        JLabel descriptionLabel = new JLabel();
        descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        descriptionLabel.setText(textResource.teachPendantAndEuromap67Description());
        descriptionLabel.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);

        // getCheckBoxes is read here, again for the vertical group, and again in
        // bindEnablementToSafetyLock. A checkbox missing from any of these reads is left unplaced
        // on that axis or not tied to the lock.
        GroupLayout.ParallelGroup checkboxesGroup = mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

        for (CheckboxContribution checkBox : checkboxesContribution.getCheckBoxes()) {
            checkboxesGroup.addComponent(checkBox.getCheckBox());
        }

        // Horizontally, the checkboxes sit left-aligned with a stretchable gap after them. The
        // description label, default width 604, stretches to the group's width.
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(mainPanelLayout.createSequentialGroup()
                                                .addGroup(checkboxesGroup)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE))
                                .addContainerGap())
        );

        // Vertically, the description label is fixed at 38 px, then each checkbox takes a fixed 15
        // px with a related gap after it, then a bottom gap of at least 2 px absorbs any spare
        // height. For example, three checkboxes take 38 + 3×15 = 83 px plus gaps.
        GroupLayout.SequentialGroup sequentialCheckboxGroup = mainPanelLayout.createSequentialGroup();
        sequentialCheckboxGroup.addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);

        for (CheckboxContribution checkBox : checkboxesContribution.getCheckBoxes()) {
            sequentialCheckboxGroup.addComponent(checkBox.getCheckBox(), GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        sequentialCheckboxGroup.addContainerGap(2, Short.MAX_VALUE);

        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, sequentialCheckboxGroup)
        );

        saveAndRestart = new JButton();
        saveAndRestart.setText(textResource.ApplyAndRestart());
        saveAndRestart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveAndRestartActionPerformed();
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The outer layout puts the group, default width 640, above the button, and a stretchable
        // gap pushes the button to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveAndRestart)))
                                .addContainerGap())
        );
        // Vertically, the group keeps a fixed 109 px height, the button follows after a related
        // gap, and spare height goes into the bottom gap of at least 31 px.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveAndRestart)
                                .addContainerGap(31, Short.MAX_VALUE))
        );
        mainPanel.getAccessibleContext().setAccessibleName("");
        getAccessibleContext().setAccessibleParent(mainPanel);
    }

    /**
     * Every checkbox and the save button go to one EnableComponentSafetyLockListener, which is
     * then registered on the lock, so all of them respond to the same lock changes.
     */
    private void bindEnablementToSafetyLock(SafetyLock lock, SafetySettingsLookupService provider) {
        EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);

        for (CheckboxContribution checkBox : checkboxesContribution.getCheckBoxes()) {
            safetyLockListener.addComponent(checkBox.getCheckBox());
        }
        safetyLockListener.addComponent(saveAndRestart);

        lock.addSafetyLockListener(safetyLockListener);
    }

    @Override
    public void activate() {
        // Takes the configuration from the current safety setup on each activation and registers
        // the listener. It then refreshes the checkboxes at once, so they match before any change
        // event arrives.
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        safetyMiscConfiguration.addPropertyChangeListener(listener);
        updatePanel();
    }

    @Override
    public void deactivate() {
        // Must follow activate, which sets safetyMiscConfiguration; this removes the listener from
        // that same configuration.
        safetyMiscConfiguration.removePropertyChangeListener(listener);
    }


    /**
     * The order matters. The installation is saved and the contribution's own step runs before the
     * safety settings are applied to the controller with no confirmation prompt. Only after that
     * is the GUI restart requested.
     */
    private void saveAndRestartActionPerformed() {
        RobotInstallationPersistence.save(lookupService.getInstallation());
        checkboxesContribution.onSaveAndRestart();
        provider.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation,false);
        shutdownService.requestRestartGui();
    }

    /**
     * Asks the contribution to set the checkbox selections from the configuration. It runs on
     * activation and on each configuration property change.
     */
    private void updatePanel() {
        checkboxesContribution.setCheckboxSelectionToConfigurationValue();
    }

    /**
     * Ignores the event details and resyncs the whole checkbox set on any property change.
     */
    private final class PropertyChangeListenerImplementation implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updatePanel();
        }
    }
}
