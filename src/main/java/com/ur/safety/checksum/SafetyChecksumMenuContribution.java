/*
 * Menu bar label that shows the controller's safety checksum as coloured HTML and opens the active
 * safety limits when clicked while a checksum is shown. On safety changes it redraws through
 * calculateChecksum: blank while a new setup is pending, and the confirmed setup once the
 * controller confirms it. On robot mode changes, losing the controller blanks it. Entering
 * CONFIRM_SAFETY starts a background thread that asks the controller for its safety setup and
 * reports a fault if that keeps failing. Moving past CONFIRM_SAFETY while blank re-reads the
 * stored controller setup. isDisplayingChecksum records whether the last redraw had a setup, and
 * it gates both the click action and that re-read.
 */
package com.ur.safety.checksum;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageProducer;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.safety.SafetyActionFactory;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.Optional;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.errorcodes.ReportLevel;

import gui.tools.URDialogCreator;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

@Singleton
@Extension("MenuBar")
public class SafetyChecksumMenuContribution extends JLabel implements MenuExtension {
    /**
     * Applied as preferred, minimum and maximum size, so the label keeps this width and height
     * whatever its text.
     */
    private static final Dimension CHECKSUM_LABEL_SIZE = new Dimension(60, 30);
    private final SafetySettingsLookupService safetyLookup;
    private final SafetyRequestFromController safetyRequestFromController;
    /**
     * True only after calculateChecksum ran with a non-null setup.
     */
    private boolean isDisplayingChecksum = false;
    private final HelpIdAssigner helpIdAssigner;
    private final SafetyTextResource textResource;

    @Inject
    public SafetyChecksumMenuContribution(SafetySettingsLookupService safetyLookup, SafetyActionFactory actionFactory,
                                          SafetyRequestFromController safetyRequestFromController,
                                          HelpIdAssigner helpIdAssigner, SafetyTextResource textResource) {
        this.safetyRequestFromController = safetyRequestFromController;
        this.helpIdAssigner = helpIdAssigner;
        this.textResource = textResource;
        
        EventNotificationService.register(this, SafetyChangeListener.class, new UpdateChecksumWhenControllerUpdated());
        EventNotificationService.register(this, RobotModeListener.class, new ResetChecksumWhenDisconnectedFromController());

        this.safetyLookup = safetyLookup;
        // An absent controller setup is drawn as a null setup, which ChecksumGenerator turns into
        // SafetyChecksum.NULL.
        Optional<SafetySetup> controllerSafetySetup = safetyLookup.getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            calculateChecksum(controllerSafetySetup.get());
        } else {
            calculateChecksum(null);
        }
        initHelpIds();

        final Action action = actionFactory.createShowActiveSafetyLimitsAction(this);
        // Clicks while no checksum is shown are ignored, and the action is invoked with a null
        // event.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isDisplayingChecksum) {
                    action.actionPerformed(null);
                }
            }
        });

    }

    protected void initHelpIds() {
        helpIdAssigner.assignHelpId(this, "gui:safety_checksum");
    }

    private void calculateChecksum(SafetySetup setup) {
        // A null setup yields the HTML of SafetyChecksum.NULL and clears isDisplayingChecksum at
        // the end.
        String beautifiedCheckSum = ChecksumGenerator.generateCheckSumHTML(setup);
        setText(createCheckSumLabelText(beautifiedCheckSum));
        setPreferredSize(CHECKSUM_LABEL_SIZE);
        setMinimumSize(CHECKSUM_LABEL_SIZE);
        setMaximumSize(CHECKSUM_LABEL_SIZE);
        setHorizontalAlignment(SwingConstants.CENTER);
        isDisplayingChecksum = setup != null;
    }

    private String createCheckSumLabelText(String checkSum) {
        return HTML.html(HTML.fontBold(HTML.fontSize("+1", checkSum)));
    }

    public MenuContribution create() {
        // The label itself is the menu component; the action passed in is not used.
        return MenuContribution.locateAfter(2000, new MenuContribution(null, "PostFix") {

            public JComponent createComponent(Action action) {
                return SafetyChecksumMenuContribution.this;
            }
        });
    }

    private final class UpdateChecksumWhenControllerUpdated extends SafetyChangeListener.Template {

        @Override
        public void safetyOnControllerConfirmed(SafetySetup setup) {
            calculateChecksum(setup);
        }

        @Override
        public void safetyRequestedToBeApplied(SafetySetup setup) {
            // Blank while a new setup waits for controller confirmation, which also disables the
            // click action.
            calculateChecksum(null);
        }

    }

    private final class ResetChecksumWhenDisconnectedFromController implements RobotModeListener {

        public void modeChanged(RobotMode oldValue, RobotMode newValue) {
            if (EqualsUtil.equalsOneOf(newValue, RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED)) {
                calculateChecksum(null);
            } else if (RobotMode.CONFIRM_SAFETY.getId() == newValue.getId()) {
                // Runs off the calling thread because the retries can pause for several seconds.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = false;
                        // Up to 10 attempts with a 500 ms pause after each failure, so at most
                        // about 5 seconds of waiting before giving up.
                        for (int i = 0; i < 10; i++) {
                            if (safetyRequestFromController.requestSafetySetup()) {
                                done = true;
                                break;
                            } else {
                                Waiting.pause(500, TimeUnit.MILLISECONDS);
                            }
                        }
                        // Robot state is read again after the retries; if the controller went away
                        // meanwhile, the label is blanked and no failure is reported.
                        if (EqualsUtil.equalsOneOf(RobotState.getLatestRobotState().robotMode, RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED)) {
                            calculateChecksum(null);
                        } else if (!done) {
                        	// Failure is reported both as a FAULT robot message to subscribers and
                        	// as an error dialog with a title, an explanation and a suggestion.
                        	RobotMessage rm = new RobotMessageProducer().generateAndNotify(ReportLevel.FAULT, textResource.safetySetupFailedExplanation());
                    		rm.warningLevel = ReportLevel.FAULT;
                    		rm.notifyAllSubscribers();
                            URDialogCreator.showErrorDialog(textResource.safetySetupFailedTitle(), textResource.safetySetupFailedExplanation(), textResource.safetySetupFailedSuggestion());
                        }
                    }
                }).start();
            } else if (!isDisplayingChecksum && (RobotMode.CONFIRM_SAFETY.getId() < newValue.getId())) {
                // Reached only while blank and in a mode past CONFIRM_SAFETY, so a checksum
                // already shown is not recomputed on later mode changes.
                Optional<SafetySetup> controllerSafetySetup = safetyLookup.getControllerSafetySetup();
                if (controllerSafetySetup.isPresent()) {
                    calculateChecksum(controllerSafetySetup.get());
                } else {
                    calculateChecksum(null);
                }
            }
        }
    }
}
