/*
 * Installation state listener that reacts only to the save event. It takes the current robot
 * installation, finds its SafetySetup and stores the checksum produced by
 * SafetySettingsLookupService in that setup's VersionComponent. The saved installation thus
 * carries the checksum of its own safety settings.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;

import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;

/**
 * When the installation is saved, generates the safety checksum
 * and puts it into the VersionComponent of the installation's safety setup
 */
public class InstallationSavedChecksumHandler extends InstallationStateListener.Template {
	private RobotInstallationLookupService robotInstallationLookupService;
	private SafetySettingsLookupService safetySettingsLookupService;

	@Inject
	public InstallationSavedChecksumHandler(SafetySettingsLookupService safetySettingsLookupService,
											RobotInstallationLookupService robotInstallationLookupService) {
		this.safetySettingsLookupService = safetySettingsLookupService;
		this.robotInstallationLookupService = robotInstallationLookupService;
	}
	
	/**
	 * Looked up at save time rather than at construction, so it uses whichever installation is
	 * current then. That installation is expected to hold a SafetySetup with a VersionComponent.
	 */
	public void installationSaved() {
		Installation installation = robotInstallationLookupService.getInstallation();
		SafetySetup safetySetup = installation.getComponent(SafetySetup.class);
		safetySetup.getComponent(VersionComponent.class).setCRCValue(safetySettingsLookupService.generateChecksum(safetySetup));
	}
}
