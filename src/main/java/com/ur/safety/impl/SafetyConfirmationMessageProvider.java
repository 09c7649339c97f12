/*
 * Builds the dialog messages used when loaded safety settings contain items not supported on G5.
 * Both methods use the same title and explanation text, with the unsupported items appended as an
 * HTML unordered list. The confirmation version adds a cancel choice, while the information
 * version offers only the action text.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.InformationMessage;
import com.ur.util.swing.HTML;

import java.util.List;

import javax.inject.Inject;

public class SafetyConfirmationMessageProvider {

	private final SafetyTextResource textResource;
	
	@Inject
	private SafetyConfirmationMessageProvider(SafetyTextResource textResource) {
		this.textResource = textResource;
	}
	
    public ConfirmationMessage confirmConvertSafetyToG5OrUseLoaded(List<String> notSupportedItems) {
        return new ConfirmationMessage(textResource.confirmConvertSafetyToG5Title(),
        		textResource.confirmConvertSafetyToG5Explanation() + HTML.unorderedList(notSupportedItems),
        		textResource.confirmConvertSafetyToG5Action(),
        		textResource.confirmConvertSafetyToG5Cancel());
    }
    
    public InformationMessage informConvertSafetyToG5OrUseLoaded(List<String> notSupportedItems) {
        return new InformationMessage(textResource.confirmConvertSafetyToG5Title(),
        		textResource.confirmConvertSafetyToG5Explanation() + HTML.unorderedList(notSupportedItems),
        		textResource.confirmConvertSafetyToG5Action());
    }
}
