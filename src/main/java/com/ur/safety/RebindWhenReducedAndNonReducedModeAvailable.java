package com.ur.safety;

import com.ur.lang.EqualsUtil;
import com.ur.safety.io.SafetyIOInputFunction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rebinds form validation when the safety setup gains or loses a Reduced mode.
 */
public abstract class RebindWhenReducedAndNonReducedModeAvailable implements PropertyChangeListener {

	/**
	 * Tracks whether Reduced mode was defined at the last check and calls rebindFormValidation
	 * only when that flips.
	 */
	SafetySettingsLookupService safetySettingsLookupService;

	/** @see isReducedModeDefined() **/
	private boolean currentlyReducedModeCapable;

	public RebindWhenReducedAndNonReducedModeAvailable(SafetySettingsLookupService safetySettingsLookupService) {
		this.safetySettingsLookupService = safetySettingsLookupService;
		this.currentlyReducedModeCapable = isReducedModeDefined();
	}

	private boolean isReducedModeDefined() {
		return safetySettingsLookupService.getSafetySetup().isReducedModeDefined();
	}

	/**
	 * Check if SafetyLimits might have toggled into Reduced mode {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// Reacts to any safety input function property, or to a "mode" change where either the old
		// or the new value is TRIGGER. Other changes cannot alter whether Reduced mode is defined.
		if (EqualsUtil.equalsOneOf(propertyName, SafetyIOInputFunction.getPropertyNames())
				|| (EqualsUtil.equals("mode", propertyName) && EqualsUtil.equalsOneOf(SafetyLimitMode.TRIGGER,
						new SafetyLimitMode[] { (SafetyLimitMode) evt.getNewValue(), (SafetyLimitMode) evt.getOldValue() })))
			updateWhenReducedModeHasChanged();
	}

	/**
	 * Re-reads whether Reduced mode is defined in the Safety Configuration,
	 * nothing else
	 */
	public void initReducedModeCapable() {
		// Resets the baseline without rebinding, so a change that happened before this call will
		// not trigger a rebind.
		currentlyReducedModeCapable = isReducedModeDefined();
	}

	/**
	 * Has Reduced mode been toggled on or off ? Need to check now which fields
	 * of the form have been lost/regained
	 */
	private void updateWhenReducedModeHasChanged() {
		boolean isReducedModeDefined = isReducedModeDefined();
		if (currentlyReducedModeCapable != isReducedModeDefined) {
			rebindFormValidation();
			// The baseline is updated after rebinding, so a rebind that throws leaves the old
			// value and is retried on the next event.
			currentlyReducedModeCapable = isReducedModeDefined;
		}
	}

	protected abstract void rebindFormValidation();
}
