/*
 * Supplies SafetySetup objects for injection. Each is built from the injected control board
 * version site and the set of setup contributions, then stamped with the latest checksum version
 * from Settings. Every get call builds a fresh object and nothing is cached.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.Settings;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

public class G5SafetySetupProvider implements Provider<SafetySetup> {

	private final SafetyControlBoardVersionSite versionSite;
	private final Set<SafetySetupContribution> contributions;
	
	@Inject
	public G5SafetySetupProvider(SafetyControlBoardVersionSite versionSite,
			Set<SafetySetupContribution> contributions) {
		this.versionSite = versionSite;
		this.contributions = contributions;
	}
	
	@Override
	public SafetySetup get() {
		SafetySetup safetySetup = new SafetySetup(versionSite, contributions);
		// A setup that has just been created therefore carries the newest checksum version before
		// any stored options are read into it.
		safetySetup.getComponent(VersionComponent.class).setChecksumVersion(Settings.getLatestChecksumVersion());
		return safetySetup;
	}

}
