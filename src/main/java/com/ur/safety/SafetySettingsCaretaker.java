package com.ur.safety;

public interface SafetySettingsCaretaker
{
    /**
     * Can the safety setup be reverted to the controller state?
     * @return true if an operation exists to revert the local safety setup to the controller state
     */
    boolean canRevert();
    /**
     * Discards local changes and restores the state held by the controller.
     */
    void revertToControllerState();

    /**
     * Get user to apply changes as normal, revert if canceled and no revert in progress
     * no need to revert if canceled and revert in progress
     * <p/>
     * or
     * <p/>
     * Prompt user so that if canceled pending local changes are reverted.
     * <p/>
     *
     * @return true if the apply/cancel/revert is completed successfully, false otherwise
     */
    boolean applyChangesToController(AskUserToApply askUserToApply, boolean isNotifying);
    /**
     * Applies pending local changes when apply is true, and reverts them otherwise.
     */
    void applyOrRevertChangesToController(boolean apply);

    void writeSafetyAndTCPConf(boolean askUser);

    void setSafetySetupFromController(SafetySetup safetySetup);

    void resetControllerWithSafetySetup(SafetySetup safetySetup);

    /**
     * Even safety setup component changes will cause the return value to change.
     * @return true if there are now changes that are different than the applied/controller state
     */
    boolean hasSafetySetupBeenAltered();
    /**
     * Reports alteration relative to the latest version, in contrast to the plain
     * applied/controller comparison above.
     */
    boolean hasSafetySetupBeenAlteredInLatestVersion();


    /**
     * Selects what the user is offered besides applying: cancelling, reverting, or no prompt at
     * all.
     */
    public static enum AskUserToApply
    {
        OrCancel,
        OrRevert,
        NoConfirmation
    }
}
