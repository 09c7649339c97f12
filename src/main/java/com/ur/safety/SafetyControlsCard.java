/*
 * Panel holding a single right-aligned button that applies the edited safety settings to the
 * controller through the settings caretaker, which first asks the user to apply or cancel. The
 * button is enabled only when the given Errorable does not report Error and the safety lock is
 * open. The same check runs once at construction and again on every lock, unlock and status
 * change, so both conditions always count together.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel displaying panel level safety controls
 */
public class SafetyControlsCard extends JPanel {

	/**
	 * Component name of the apply button, so it can be found by name.
	 */
	public static final String APPLY_SETTINGS = "applySettings." + SafetyControlsCard.class.getSimpleName();

	private SafetyLock lock;
	private SafetySettingsLookupService lookupService;
	private Errorable errorable;
	private JButton applySafetySettingsButton;
	private final HelpIdAssigner helpIdAssigner;
	private final ViewContext viewContext;

	public SafetyControlsCard(SafetyLock lock, SafetySettingsLookupService lookupService, Errorable errorable,
			HelpIdAssigner helpIdAssigner, ViewContext viewContext) {
		this.lock = lock;
		this.lookupService = lookupService;
		this.errorable = errorable;
		this.helpIdAssigner = helpIdAssigner;
		this.viewContext = viewContext;

		initComponents();

		// Listeners only react to later changes, so the initial state has to be computed here.
		updateEnabledStateForApplySettings();
		lock.addSafetyLockListener(new UpdateButtonWithLockState());

		errorable.addStatusListener(new UpdateButtonWithErrorState());

	}

	private void updateEnabledStateForApplySettings() {
		applySafetySettingsButton
				.setEnabled(!(errorable.getStatus() == Errorable.Status.Error) && !lock.isLocked());
	}

	//CHECKSTYLE:OFF 
	private void initComponents() { 
		applySafetySettingsButton = new JButton();
		applySafetySettingsButton
				.setText(viewContext.getTextResource(
						SafetyTextResource.class).applySettings());
		applySafetySettingsButton
				.setName(SafetyControlsCard.APPLY_SETTINGS);
		applySafetySettingsButton
				.addActionListener(new ApplySafetySettingsToController());
		// Overridden straight away by updateEnabledStateForApplySettings in the constructor.
		applySafetySettingsButton.setEnabled(true);

		setLayout(new FlowLayout(FlowLayout.RIGHT));

		add(applySafetySettingsButton);
		helpIdAssigner
				.assignHelpId(applySafetySettingsButton,
						"gui:installation_safety_apply");
	} 
 //CHECKSTYLE:ON

	private final class UpdateButtonWithErrorState implements Errorable.StatusListener {
		@Override
		public void statusChanged(Errorable.Status status) {
			updateEnabledStateForApplySettings();
		}
	}

	/**
	 * Both lock events re-evaluate the full condition rather than setting the state directly, so
	 * an error keeps the button disabled even after unlocking.
	 */
	private final class UpdateButtonWithLockState implements SafetyLock.SafetyLockListener {
		@Override
		public void doUnlock() {
			updateEnabledStateForApplySettings();
		}

		@Override
		public void doLock() {
			updateEnabledStateForApplySettings();
		}
	}

	private final class ApplySafetySettingsToController implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The settings are not sent directly; the caretaker prompts with an apply-or-cancel
			// choice first.
			lookupService.getCaretaker().applyChangesToController(
					SafetySettingsCaretaker.AskUserToApply.OrCancel, true);
		}
	}
}
