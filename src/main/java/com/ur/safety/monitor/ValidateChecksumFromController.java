/*
 * Checks CRCs reported by the controller against the checksum generated from the current safety
 * setup and raises a mismatch after too many consecutive disagreements. Checking starts when the
 * controller reports the setup updated, which also resets the counter. It stops when applying is
 * requested, when a setup is loaded, or when any property of the loaded setup changes; the last
 * also marks the version unverified. CRC values are handled on the IO thread by crcUpdate.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Function;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.program.ProgramLoadingContext;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotMode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Monitors changes to the {@link SafetySetup SafetySetup}
 * and compares the generated checksum with the CRCChecks from the Controller.
 * 
 * <p>
 * The check is skipped when:
 * <ul>
 * <li>a program or installation is loading</li>
 * <li>the robot has not yet passed the safety confirmation mode.</li>
 * </ul>
 */
@Singleton
public class ValidateChecksumFromController extends SafetyChangeListener.Template implements
		PropertyChangeListener {

	// The amount of times allowed to receive contradictory CRCChecks before reporting a safety mismatch
	public static final int THRESHOLD_OF_BAD_CRC_CHECKS = 3;

	/**
	 * Latest robot mode, mapped from the monitor model to the constants enum and read on demand by
	 * hasNotConfirmedSafety.
	 */
	private final Provider<RobotMode> robotModeSource;
	private SafetySettingsLookupService safetyLookupService;
	private final ProgramLoadingContext programLoadingContext;
	private RobotInstallationSite robotInstallationSite;
	private Recipe<CRCCheck> crcCheckRecipe;
	/**
	 * Number of consecutive mismatching CRCs. It is reset to 0 by a match or by a controller
	 * update.
	 */
	private int badCRCCounter = 0;
	/**
	 * NULL marks the not-subscribed state; subscribing only proceeds from it, which prevents a
	 * second subscription.
	 */
	private Subscription subscription = Subscription.NULL;


	@Inject
	ValidateChecksumFromController(
			SafetySettingsLookupService safetyLookupService,
			ProgramLoadingContext programLoadingContext,
			RobotInstallationSite robotInstallationSite,
			@Source(com.ur.monitor.model.RobotMode.class) Recipe<com.ur.monitor.model.RobotMode> robotModeRecipe,
			@Source(CRCCheck.class) Recipe<CRCCheck> crcCheckRecipe) {
		this.safetyLookupService = safetyLookupService;
		this.programLoadingContext = programLoadingContext;
		this.robotInstallationSite = robotInstallationSite;
		this.crcCheckRecipe = crcCheckRecipe;
		robotModeSource = robotModeRecipe.map(new Function<com.ur.monitor.model.RobotMode, RobotMode>() {
			@Override
			public RobotMode call(com.ur.monitor.model.RobotMode o) {
				return o.getRobotMode();
			}
		}).lastProvider();

		// A setup that already exists at construction is handled as if it had just been loaded.
		if (safetyLookupService.getSafetySetup() != null)
			safetyLoaded(safetyLookupService.getSafetySetup());
	}

	private void crcUpdate(final CRCCheck crcCheckFromSCB) {
		if (hasNotConfirmedSafety()) {
			return;
		}

		if (loadingInProgress()) {
			return;
		}
		SafetySetup safetySetup = safetyLookupService.getSafetySetup();
		final String generatedChecksum = safetyLookupService.generateChecksum(safetySetup);

		// Any matching CRC restarts the count, so only an unbroken run of mismatches reaches the
		// threshold.
		badCRCCounter = crcCheckFromSCB.equalTo(generatedChecksum) ?
				0 :	badCRCCounter + 1;

		// With a threshold of 3, the fault is raised on the 4th consecutive mismatch and again on
		// each further mismatch until a match resets the count.
		if (badCRCCounter > THRESHOLD_OF_BAD_CRC_CHECKS) {
			sendSafetyMismatchFault();
			Log.error("Received " + crcCheckFromSCB + " from controller" +
					", but expected " + generatedChecksum + ". Safety version " +
					safetyLookupService.getSafetyComponent(VersionComponent.class).getChecksumVersion());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any edit makes the controller's copy stale, so the version is marked unverified and
		// checking stops until the next controller update.
		safetyLookupService.getSafetyComponent(VersionComponent.class).setVerified(false);
		unsubscribeToCRCCheckStream();
	}

	@Override
	public void safetyRequestedToBeApplied(SafetySetup setup) {
		unsubscribeToCRCCheckStream();
	}

	@Override
	public void safetyOnControllerUpdated(SafetySetup setup) {
		// Mismatches counted against an earlier setup must not carry over to the new one.
		badCRCCounter = 0;
		subscribeToCRCCheckStream();
	}

	@Override
	public void safetyLoaded(SafetySetup setup) {
		unsubscribeToCRCCheckStream();
		// Edits to this setup now reach propertyChange.
		setup.addPropertyChangeListener(this);
	}

	private boolean hasNotConfirmedSafety() {
		// Treats every mode whose id is not above CONFIRM_SAFETY's id as not yet confirmed.
		return robotModeSource.get().getId() <= RobotMode.CONFIRM_SAFETY.getId();
	}

	private boolean loadingInProgress() {
		return programLoadingContext.isLoading() || robotInstallationSite.isLoadingInstallation();
	}

	private void subscribeToCRCCheckStream() {
		if(subscription == Subscription.NULL) {
			// The consumer runs crcUpdate on the IO thread, so badCRCCounter is updated there.
			subscription = crcCheckRecipe.executeOnIOThread().subscribe(new Consumer<CRCCheck>() {
				@Override
				public void accept(CRCCheck o) {
					crcUpdate(o);
				}
			});
		}
	}

	private void unsubscribeToCRCCheckStream() {
		subscription.dispose();
		// Resetting to NULL lets the next subscribeToCRCCheckStream subscribe again.
		subscription = Subscription.NULL;
	}

	void sendSafetyMismatchFault() {
		// Sends safetyMismatchWithController to the registered SafetyChangeListener instances.
		EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
			@Override
			public void notify(SafetyChangeListener listener) {
				listener.safetyMismatchWithController();
			}
		});
	}
}
