/*
 * Drives the approval of safety settings applied to the controller. A request to apply a setup
 * records whether it is already verified and which controller setup it replaces. It then starts a
 * progress indicator, which ProgressBarHandler closes on the next controller update or mismatch
 * event, or after the timeout. When the controller reports the applied setup, verified or
 * reverting setups are confirmed at once; others go to the user in a multi-pane dialog, where OK
 * confirms and saves the installation and Cancel sends the previous setup back. A mismatch is
 * answered with a safety mismatch fault.
 */
package com.ur.safety.monitor;

import com.ur.injection.Builder;
import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesRenderer;
import com.ur.safety.SafetySetupToHtmlRenderer;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.taskprogress.TaskMonitor;
import com.ur.util.Optional;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.constants.runtime.PolyscopeFaultType;
import com.ur.view.hmc.ControllerSocketSender;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.RobotInstallationLookupService;
import gui.tools.DialogCreator;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.OkCancelDialogListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class MonitorSafetySetupApplicationWorkflow extends SafetyChangeListener.Template {
    /**
     * Milliseconds after which the progress indicator closes by itself if no controller update or
     * mismatch event arrives.
     */
    static final int TIME_TO_WAIT_FOR_RESPONSE_FROM_CONTROLLER = 10_000;

    private final Builder builder;
    private final SafetySetupPanesRenderer renderer;
    private final SafetySettingsLookupService safetyLookupService;
    private final RobotInstallationLookupService robotInstallationService;
    private final TaskMonitor taskMonitor;
    private final DialogCreator dialogCreator;
    private final SafetyTextResource textResource;

    /**
     * Set when an apply is requested and cleared after each confirmation. While true, the next
     * controller update skips the user dialog.
     */
    private boolean safetyToApplyIsVerified;
    /**
     * The controller setup being replaced. It is null when the controller had none or the new
     * setup equals the active one. Null selects an information dialog, and oldSetup is what Cancel
     * sends back.
     */
    private SafetySetup oldSetup;
    ProgressBarHandler progressBarHandler;


    @Inject
    MonitorSafetySetupApplicationWorkflow( TaskMonitor taskMonitor,
                                        SafetySetupPanesRenderer renderer,
                                        SafetySettingsLookupService safetyLookupService,
                                        RobotInstallationLookupService robotInstallationService,
                                        Builder builder,
                                        EventManager eventManager,
                                        DialogCreator dialogCreator,
                                        SafetyTextResource textResource) {
        this.taskMonitor = taskMonitor;
        this.renderer = renderer;
        this.safetyLookupService = safetyLookupService;
        this.robotInstallationService = robotInstallationService;
        this.builder = builder;
        this.dialogCreator = dialogCreator;
        this.textResource = textResource;

        // Confirmation panes show values without unit conversion.
        renderer.setDisplayUnits(SafetySetupToHtmlRenderer.DisplayUnits.UNCONVERTED);
        progressBarHandler = new ProgressBarHandler(TIME_TO_WAIT_FOR_RESPONSE_FROM_CONTROLLER, eventManager);
    }

    /**
     * Keeps at most one progress indicator open. It listens for safety change events only while
     * monitoring: startProgressMonitor subscribes and stopProgressMonitor disposes the
     * subscription. The atomic flag and the synchronized methods make start and stop each take
     * effect once per cycle, even if the timer thread and an event both try to stop.
     */
    class ProgressBarHandler extends SafetyChangeListener.Template {
        private Future applySafetyTask;
        private Timer timer = new Timer(true);
        private final int timeOutInMilliSeconds;
        private final EventManager eventManager;
        private Subscription subscription = Subscription.NULL;
        private final AtomicBoolean isMonitoring = new AtomicBoolean();

        ProgressBarHandler(int timeOutInMilliSeconds, EventManager eventManager) {
            this.timeOutInMilliSeconds = timeOutInMilliSeconds;
            this.eventManager = eventManager;
            isMonitoring.set(false);
        }

        @Override
        public void safetyOnControllerUpdated(SafetySetup safetySetup) {
            stopProgressMonitor();
        }

        @Override
        public void safetyMismatchWithController() {
            stopProgressMonitor();
        }

        synchronized void startProgressMonitor() {
            // A second start while already monitoring does nothing. Repeated apply requests
            // therefore neither open extra indicators nor reset the timeout.
            if (isMonitoring.compareAndSet(false, true)) {
                subscription = eventManager.addStrongListener(SafetyChangeListener.class, this);
                applySafetyTask = taskMonitor.start(getApplySafetyText());
                startTimerOutTimerTask();
            }
        }

        private String getApplySafetyText() {
            return textResource.applyingSafetySettingsToController();
        }

        synchronized void stopProgressMonitor() {
            // Called by both the timeout task and the controller events. Whichever comes first
            // closes the indicator; later calls find the flag false and return.
            if (isMonitoring.compareAndSet(true, false)) {
                Log.trace("Closing progressbar dialog");
                subscription.dispose();
                timer.cancel();
                taskMonitor.stop(applySafetyTask);
            }
        }

        void startTimerOutTimerTask() {
            // A cancelled java.util.Timer cannot schedule again, so a fresh daemon timer replaces
            // it on every start. The daemon flag keeps the timer thread from holding the JVM open.
            timer.cancel();
            timer = new Timer(true);
            timer.schedule(createTimerTask(), timeOutInMilliSeconds);
        }

        private TimerTask createTimerTask() {
            return new TimerTask() {
                @Override
                public void run() {
                    stopProgressMonitor();
                }
            };
        }
    }

    @Override
    public void safetyRequestedToBeApplied(SafetySetup setup) {
        Log.trace("is setup verified -> " + safetyToApplyIsVerified);
        // A setup whose version component is already verified will later be confirmed without a
        // dialog.
        safetyToApplyIsVerified = setup.getComponent(VersionComponent.class).isVerified();
        Optional<SafetySetup> controllerSafetySetup = safetyLookupService.getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            final boolean sameAsActive = safetyLookupService.isSameAsActive(setup);
            // Example: the controller holds A and the user applies B, so oldSetup is A and Cancel
            // restores A. Applying A while A is active sets oldSetup to null.
            oldSetup = sameAsActive ? null : controllerSafetySetup.get();
        }
        else {
            oldSetup = null;
        }

        progressBarHandler.startProgressMonitor();
    }

    @Override
    public void safetyOnControllerUpdated(SafetySetup setup) {
        // Either flag is enough: the one captured when the apply was requested, or the one on the
        // setup the controller reports.
        if (safetyToApplyIsVerified || setup.getComponent(VersionComponent.class).isVerified()) {
            sendConfirmationOfSafetySetup(setup);
        }
        else {
            showConfirmSafetyDialog(setup);
        }
    }

    @Override
    public void safetyMismatchWithController() {
        Log.trace("sending fault to controller");
        sendSafetyMismatchFault();
    }

    public ConfirmationMessage confirmChangesToTheSettings() {
        return new ConfirmationMessage(textResource.confirmChangesToTheSettingsTitle(), "",
                textResource.confirmChangesToTheSettingsAction(),
                textResource.confirmChangesToTheSettingsCancel());
    }

    void showConfirmSafetySetupOnController(final SafetySetup setup, OkCancelDialogListener okCancelDialogListener) {
        try {
            final MultiPaneMessagePanelFactory dialogFactory = builder.get(MultiPaneMessagePanelFactory.class);
            ConfirmationMessage message = confirmChangesToTheSettings();
            // The dialog id comes from the setup's hash, so equal setups get equal ids.
            message.setId(setup.hashCode());

            Iterable<MultiPaneMessagePanelFactory.Pane> panes = renderer.generateMultiPaneMessage(setup);
            // No replaced setup selects an information dialog; otherwise an OK/Cancel confirmation
            // dialog is shown.
            if (oldSetup == null) {
                dialogCreator.showMultiPaneInformationDialog(dialogFactory, message, panes, okCancelDialogListener);
            } else {
                dialogCreator.showMultiPaneConfirmationDialog(dialogFactory, message, panes, okCancelDialogListener);
            }
        }
        catch (Exception e) {
            // Any failure while building the dialog is logged and rethrown unchecked to the
            // caller.
            Log.error("Failed to generate confirmation dialog", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Tells the controller the setup is confirmed and marks the setup verified when one is given.
     * It then notifies every SafetyChangeListener through safetyOnControllerConfirmed. The pending
     * flag is cleared last, so the next controller update needs its own verification or a dialog.
     */
    void sendConfirmationOfSafetySetup(final SafetySetup setup) {
        ControllerSocketSender.sendConfirmtionOfSafetySetup();
        if(setup != null) {
            setup.getComponent(VersionComponent.class).setVerified(true);
        }
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyOnControllerConfirmed(setup);
            }
        });
        safetyToApplyIsVerified = false;
    }

    void sendSafetyMismatchFault() {
        ControllerSocketSender.sendPolyScopeFault(PolyscopeFaultType.SAFETY_MISMATCH);
    }

    void performSaveOfInstallation() {
        RobotInstallationPersistence.save(robotInstallationService.getInstallation());
    }

    private void showConfirmSafetyDialog(final SafetySetup safetySetupToConfirm) {
        // Example: A is active and the controller reports B, so B differs from oldSetup A and the
        // dialog is shown. If the controller later reports A, it equals oldSetup and is confirmed
        // without asking.
        final boolean isReverting = oldSetup != null && EqualsUtil.equals(oldSetup, safetySetupToConfirm);
        if (isReverting) {
            sendConfirmationOfSafetySetup(safetySetupToConfirm);
        } else {
            Log.trace("executing confirmation dialog");
            OkCancelDialogListener okCancelDialogListener = createOkCancelListener(safetySetupToConfirm);
            showConfirmSafetySetupOnController(safetySetupToConfirm, okCancelDialogListener);
        }
    }

    private OkCancelDialogListener createOkCancelListener(final SafetySetup safetySetupToConfirm) {
        return new OkCancelDialogListener() {
            public void onOkClicked() {
                Log.trace("approved");
                // Marks the lookup service's current VersionComponent;
                // sendConfirmationOfSafetySetup then also marks the confirmed setup.
                setVerification(true);
                sendConfirmationOfSafetySetup(safetySetupToConfirm);
                performSaveOfInstallation();
            }

            public void onCancelClicked() {
                Log.trace("declined");
                setVerification(false);
                // Sends the replaced setup back through the caretaker; oldSetup may be null here.
                safetyLookupService.getCaretaker().resetControllerWithSafetySetup(oldSetup);
            }

            public void onRejected() { Log.trace("rejected"); }

            private void setVerification(boolean verification) {
                safetyLookupService.<VersionComponent>getSafetyComponent(VersionComponent.class).setVerified(verification);
            }

        };
    }
}
