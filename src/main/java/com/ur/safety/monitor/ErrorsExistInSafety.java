/*
 * Acts as a card panel veto that blocks leaving the safety screen while the safety form has
 * errors. If the caretaker can revert, the user chooses between staying to fix the errors and
 * dropping the edits to return to the controller's settings. If it cannot revert, the user is only
 * told to resolve the errors and the switch is blocked.
 */
package com.ur.safety.monitor;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.CardPanel;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.ErrorMessage;

import gui.tools.URDialogCreator;

public class ErrorsExistInSafety implements CardPanel.Veto {

    private final Errorable safetyForm;
    private final SafetySettingsCaretaker revertSafetySettings;
    private final SafetyTextResource textResource;

    public ErrorsExistInSafety(Errorable safetyForm, SafetySettingsCaretaker revertSafetySettings, SafetyTextResource textResource ) {
        this.safetyForm = safetyForm;
        this.revertSafetySettings = revertSafetySettings;
        this.textResource = textResource;
    }

    /**
     * Returns true to keep the user on the panel. Example: form in error, revert possible, user
     * answers OK, so the veto stands; any other answer reverts and lets the switch go ahead. A
     * form not in error is never vetoed and shows no dialog.
     */
    public boolean isVetoed() {
        if (safetyForm.getStatus() == Errorable.Status.Error) {
            if (revertSafetySettings.canRevert()) {
                DialogReturnValue dialogReturnValue = askUserToResolveErrors();
                if (dialogReturnValue == DialogReturnValue.OK) {
                    return true;
                }
                // Revert back to what is on Controller
                revertSafetySettings.revertToControllerState();
                return false;
            }
            informUserToResolveErrors();
            return true;
        }
        return false;
    }

    private ErrorMessage errorInSafetySetup() {
        return new ErrorMessage(textResource.errorInSafetySetupTitle(),
                               textResource.errorInSafetySetupExplanation());
    }

    private ConfirmationMessage confirmResolveSafetyErrors() {
        return new ConfirmationMessage(textResource.confirmResolveSafetyErrorsTitle(),
                                       textResource.confirmResolveSafetyErrorsExplanation(),
                                       textResource.confirmResolveSafetyErrorsAction(),
                                       textResource.confirmResolveSafetyErrorsCancel());
    }

    /**
     * Package-private rather than private, so a subclass in the same package can override how the
     * error dialog is shown.
     */
    void informUserToResolveErrors() { URDialogCreator.showErrorDialog(errorInSafetySetup()); }

    /**
     * Also package-private; only DialogReturnValue.OK counts as choosing to stay and fix the
     * errors.
     */
    DialogReturnValue askUserToResolveErrors() { return URDialogCreator.confirmMessageDialog(confirmResolveSafetyErrors()); }

}
