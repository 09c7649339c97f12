/*
 * Decides whether switching away from a card panel is blocked because the safety setup has changes
 * not yet on the controller. If the caretaker can revert and the latest version was altered, the
 * user is asked to apply. OK applies the changes without a second confirmation and vetoes the
 * switch. Any other answer reverts the setup to the controller's state and lets the switch go
 * ahead.
 */
package com.ur.safety.monitor;

import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.CardPanel;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;

import gui.tools.URDialogCreator;

public class SafetyIsDifferentFromController implements CardPanel.Veto {

	private final SafetySettingsLookupService safetyProvider;
	private final SafetyTextResource textResource;

	public SafetyIsDifferentFromController(SafetySettingsLookupService safetyProvider, SafetyTextResource textResource) {
		this.safetyProvider = safetyProvider;
		this.textResource = textResource;
	}

	@Override
	public boolean isVetoed() {
		// With nothing to revert there can be no pending change, so the switch is never blocked.
		if (!safetyProvider.getCaretaker().canRevert()) {
			return false;
		} else if (safetyProvider.getCaretaker().hasSafetySetupBeenAlteredInLatestVersion()) {
			if (askUserToApplyChangesToController() == DialogReturnValue.OK) {
				safetyProvider.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation, true);
				// Returning true blocks the switch after the changes have been sent to the
				// controller.
				return true;
			} else {
				safetyProvider.getCaretaker().revertToControllerState();
			}
		}
		return false;
	}

	/**
	 * Builds the dialog with a title, an explanation, an apply action and a cancel label, all
	 * taken from the text resource.
	 */
	private ConfirmationMessage confirmApplySafetySettingsOrRevert() {
		return new ConfirmationMessage(textResource.confirmApplySafetySettingsOrRevertTitle(),
				textResource.confirmApplySafetySettingsOrRevertExplanation(),
				textResource.confirmApplySafetySettingsOrRevertAction(),
				textResource.confirmApplySafetySettingsOrRevertCancel());
	}

	DialogReturnValue askUserToApplyChangesToController() {
		return URDialogCreator.confirmMessageDialog(confirmApplySafetySettingsOrRevert());
	}
}
