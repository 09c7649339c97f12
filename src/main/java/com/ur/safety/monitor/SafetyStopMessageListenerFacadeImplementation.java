/*
 * Shows robot safety messages to the user and holds back error-state messages while a safety setup
 * is being applied. It registers itself for safety change events: a request to apply sets
 * isSafetyBeingApplied, and the controller's confirmation clears it. Error messages arriving in
 * that window go to a one-shot listener that shows them at the next confirmation. Protective stops
 * with two position-related error codes switch the main view to the position verification panel on
 * the Swing thread. All other messages open the safety mode dialog on a new thread.
 */
package com.ur.safety.monitor;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.swing.SwingUtil;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;

import gui.controllerinterface.RobotPositionVerificationPanel;
import gui.main.MainView;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

import javax.inject.Inject;

public final class SafetyStopMessageListenerFacadeImplementation extends SafetyChangeListener.Template implements
		InformOnSafetyMessageSent.SafetyStopMessageListenerFacade {

	private final MainView mainPanel;
	private final RobotPositionVerificationPanel positionVerificationPanel;
	private final RobotInitializationService initializationRobotDialog;
	private final EventManager eventManager;
	/**
	 * True from a request to apply safety until the controller confirms it.
	 */
	private boolean isSafetyBeingApplied = false;

	@Inject
	public SafetyStopMessageListenerFacadeImplementation(MainView mainPanel,
			RobotPositionVerificationPanel positionVerificationPanel,
			RobotInitializationService initializationRobotDialog, EventManager eventManager) {
		this.mainPanel = mainPanel;
		this.positionVerificationPanel = positionVerificationPanel;
		this.initializationRobotDialog = initializationRobotDialog;
		this.eventManager = eventManager;
		// The returned subscription is not kept, so this registration stays for the object's
		// lifetime.
		eventManager.addStrongListener(SafetyChangeListener.class, this);
	}

	@Override
	public void informUserOfErrorState(final RobotMessage message) {
		if (isSafetyBeingApplied) {
			// The new object registers itself with the event manager in its constructor, so no
			// reference is kept here. Each held message gets its own listener and is shown at the
			// next confirmation.
			new ShowRobotMessageAfterConfirmedSafetyConfirmed(message);
		} else {
			showRobotMessage(message);
		}
	}

	@Override
	public void informUserOfProtectiveStop(final RobotMessage message) {
		if (message.errorCode == ErrorCode.ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT
				|| message.errorCode == ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED) {
			// The panel text and card switch run later on the Swing event thread, not on the
			// caller's thread.
			SwingUtil.invokeLater(new Runnable() {
				@Override
				public void run() {
					positionVerificationPanel.setProtectiveStopText(message);
					mainPanel.getSwitchSupport().stackCurrentCardAndSwitchTo(RobotPositionVerificationPanel.class);
				}
			});
		} else {
			showRobotMessage(message);
		}
	}

	@Override
	public void safetyRequestedToBeApplied(SafetySetup setup) {
		isSafetyBeingApplied = true;
	}

	@Override
	public void safetyOnControllerConfirmed(SafetySetup setup) {
		isSafetyBeingApplied = false;
	}

	private void showRobotMessage(final RobotMessage message) {
		// The dialog call runs on its own named thread, away from the thread that reported the
		// message.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				URDialogCreator.popupSafetyModeDialog(message, initializationRobotDialog, LanguagePack.getTextResource());
			}
		}, "Invoke-SafetyViolation-Dialog");
		thread.start();
	}

	/**
	 * One-shot listener. It shows its message when the controller confirms safety, then disposes
	 * its own subscription so later confirmations do not show it again.
	 */
	private class ShowRobotMessageAfterConfirmedSafetyConfirmed extends SafetyChangeListener.Template {

		private final Subscription subscription;
		private final RobotMessage robotMessage;

		ShowRobotMessageAfterConfirmedSafetyConfirmed(RobotMessage robotMessage) {
			this.robotMessage = robotMessage;
			subscription = eventManager.addStrongListener(SafetyChangeListener.class, this);
		}

		@Override
		public void safetyOnControllerConfirmed(SafetySetup setup) {
			showRobotMessage(robotMessage);
			subscription.dispose();
		}
	}
}
