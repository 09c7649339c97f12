/*
 * Installation card for the safe home position. The left side holds buttons to set the position,
 * move the robot to it and move to a fixed zero pose, plus six labels giving the joint angles in
 * degrees. The right side holds a 3D canvas of the robot at that position. The base class calls
 * updateCard with the SafeHomeSettings on enter and on every installation load, and the settings'
 * enabled flag then decides canvas visibility, label visibility, the move-here button and the set
 * button's text. Setting a position asks the position requester for a pose, writes its joints into
 * the settings, marks them enabled, refreshes the card and fires a home-or-safe-home-changed
 * event.
 */
package com.ur.safety.safehome.infrastructure;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.MoveToAction;
import com.ur.move.SafeHomeMoveToAction;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.automove.AutoMoveTitleComposite;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.move.legacy.PositionRequester;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.polyscope.viewfacade.visualizer.VisualizerFactory;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.ConfirmationDialogCreator;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.units.Units;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import gui.installation.HomeOrSafeHomeChangedListener;
import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import static com.ur.swing.FormBuilder.PanelConstraints.BUTTON_ROW;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_1_COLUMN;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_COLUMNS;

public class SafeHomeInstallationCardPanel extends InstallationComponentCardPanel<SafeHomeSettings> {
    /**
     * Internal action names; this one is used by the installation menu extension, and the two
     * below are set as button names.
     */
    public static final String SHOW_SAFE_HOME_ACTION = "showSafeHomeAction." + SafeHomeInstallationCardPanel.class.getSimpleName();
    /**
     * Always prints two decimals with at least one integer digit, so -1.5708 rad becomes "-90.00"
     * and 1 rad becomes "57.30".
     */
    private static final DecimalFormat degFormat = new DecimalFormat("##0.00");
    private static final double DEGREES_PER_RAD = 180.0 / Math.PI;
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    public static final String SET_POSITION = "setPosition." + SafeHomeInstallationCardPanel.class.getSimpleName();
    public static final String ZERO_POSITION = "zeroPosition." + SafeHomeInstallationCardPanel.class.getSimpleName();
    private ViewContext viewContext;
    private PositionRequester positionRequester;
    private Component robotCanvas;
    /**
     * Slot i holds the label for joint i+1 and is read in the same order as jpv.getJoint(i),
     * indices 0 to 5; addJComponentsToArrays fills it before any loop uses it.
     */
    private final JLabel[] jointValueLabels = new JLabel[6];
    private JLabel joint1ValueLabel;
    private JLabel joint2ValueLabel;
    private JLabel joint3ValueLabel;
    private JLabel joint4ValueLabel;
    private JLabel joint5ValueLabel;
    private JLabel joint6ValueLabel;
    private JPanel graphicsPanel = new JPanel();
    private JPanel editPositionPanel;
    private JPanel jointPositionPanel;
    private JButton setPositionButton;
    private JButton moveHereButton;
    private JButton zeroPositionButton;

    private VisualizerFactory visualizerFactory;
    private PoweredOnRobotRequirement poweredOnRobotRequirement;
    private SafeHomeMoveToAction safeHomeMoveToAction;
    private TextResource moveTextResource;
    private com.ur.i18n.TextResource textResource;
    private EventManager eventManager;
    private final HelpIdAssigner helpIdAssigner;

    @Inject
    public SafeHomeInstallationCardPanel(
            InstallationComponentLookup lookupService,
            ViewContext viewContext,
            PositionRequester positionRequester,
            VisualizerFactory visualizerFactory,
            PoweredOnRobotRequirement poweredOnRobotRequirement,
            ConfirmationDialogCreator dialogCreator,
            SafeHomeMoveToAction safeHomeMoveToAction,
            EventManager eventManager,
            final HelpIdAssigner helpIdAssigner
    ) {
        super(lookupService, viewContext, SafeHomeSettings.class);

        this.viewContext = viewContext;
        this.positionRequester = positionRequester;
        this.visualizerFactory = visualizerFactory;
        this.poweredOnRobotRequirement = poweredOnRobotRequirement;
        this.safeHomeMoveToAction = safeHomeMoveToAction;
        this.helpIdAssigner = helpIdAssigner;

        moveTextResource = viewContext.getTextResource(TextResource.class);
        textResource = viewContext.getTextResource(com.ur.i18n.TextResource.class);
        this.eventManager = eventManager;

        // initComponents has to come first, because assignHelpIds uses the three panels it
        // creates.
        initComponents();
        assignHelpIds();
    }

    private void assignHelpIds() {
        helpIdAssigner.assignHelpId(graphicsPanel, "gui:installation_Home");
        helpIdAssigner.assignHelpId(editPositionPanel, "gui:installation_Home");
        helpIdAssigner.assignHelpId(jointPositionPanel, "gui:installation_Home");
    }

    private void initComponents() {
        setBackground(BETWEEN_CARD_COLOR);
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder());

        WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        JPanel leftSideView = new JPanel(new BorderLayout(0, 5));
        leftSideView.setBackground(BETWEEN_CARD_COLOR);
        {
            editPositionPanel = createEditPositionPanel(widgetFactory);

            jointPositionPanel = createJointPositionPanel();

            leftSideView.add(editPositionPanel, BorderLayout.CENTER);
            leftSideView.add(jointPositionPanel, BorderLayout.SOUTH);
        }
        // The width of 350 fixes the left column; the height is ignored because BorderLayout
        // stretches a WEST component to the full height.
        leftSideView.setPreferredSize(new Dimension(350, 0));

        robotCanvas = visualizerFactory.createCanvas();
        visualizerFactory.setDebugName(robotCanvas, "Safe Home Safety Card 3D Canvas");
        // Starts hidden; enter and updateComponents show it only when the settings are enabled.
        robotCanvas.setVisible(false);

        graphicsPanel.setLayout(new BorderLayout());
        graphicsPanel.add(robotCanvas, BorderLayout.CENTER);
        graphicsPanel.setBorder(new CardBorder(textResource.Robot()));

        add(leftSideView, BorderLayout.WEST);
        add(graphicsPanel, BorderLayout.CENTER);
    }

    private JPanel createEditPositionPanel(WidgetFactory widgetFactory) {
        setPositionButton = widgetFactory.createButton(new SetPositionAction());
        setPositionButton.setName(SET_POSITION);

        // Reuses the injected safe home move action, but drops its icon and gives it the "move
        // robot here" text.
        moveHereButton = widgetFactory.createButton(safeHomeMoveToAction);
        moveHereButton.setIcon(null);
        moveHereButton.setText(textResource.moveRobotHere());

        // Built through createMoveToButton because the zero action reads its robot state
        // requirement and uses this card to switch screens.
        MoveToAction zeroJointMoveToAction = new ZeroJointMoveToActionProvider();
        zeroPositionButton = createMoveToButton(poweredOnRobotRequirement, zeroJointMoveToAction);

        return viewContext.createFormBuilder()
                .component(setPositionButton,
                        BUTTON_ROW,
                        SPAN_COLUMNS)
                .end()
                    .end()
                .component(moveHereButton,
                        BUTTON_ROW,
                        SPAN_COLUMNS)
                .end()
                    .end()
                .component(zeroPositionButton,
                        BUTTON_ROW,
                        SPAN_COLUMNS)
                .end()
                .getCardPanel(LanguagePack.getCommandNamesResource().Home());
    }

    /**
     * Creates a button for the given move action, bound to this card and gated by the powered-on requirement.
     *
     * @param poweredOnRobotRequirement requirement checked before the move is started
     * @param moveToAction              action that performs the move
     * @return JButton
     */
    private JButton createMoveToButton(PoweredOnRobotRequirement poweredOnRobotRequirement, MoveToAction moveToAction) {
        // Must be set before the button can be pressed, since
        // ZeroJointMoveToActionProvider.actionPerformed calls checkAndNotify on this requirement.
        moveToAction.setRobotStateRequirement(poweredOnRobotRequirement);
        moveToAction.setCardPanel(this);
        JButton moveToPositionButton = new JButton(moveToAction);
        moveToPositionButton.setName((String) moveToAction.getValue("InternalName"));
        return moveToPositionButton;
    }

    private JPanel createJointPositionPanel() {
        joint1ValueLabel = new JLabel();
        joint2ValueLabel = new JLabel();
        joint3ValueLabel = new JLabel();
        joint4ValueLabel = new JLabel();
        joint5ValueLabel = new JLabel();
        joint6ValueLabel = new JLabel();

        // Filling the array has to happen before setLabelProperties, which loops over it; in the
        // reverse order the array would still hold nulls.
        addJComponentsToArrays();
        setLabelProperties();

        // The joint name resources are numbered from 0 and the label fields from 1, so joint0Name
        // pairs with joint1ValueLabel.
        return viewContext.createFormBuilder()
                .label(moveTextResource.joint0Name(), SPAN_1_COLUMN)
                .component(joint1ValueLabel, SPAN_2_COLUMNS)
                .end()
                .label(moveTextResource.joint1Name(), SPAN_1_COLUMN)
                .component(joint2ValueLabel, SPAN_2_COLUMNS)
                .end()
                .label(moveTextResource.joint2Name(), SPAN_1_COLUMN)
                .component(joint3ValueLabel, SPAN_2_COLUMNS)
                .end()
                .label(moveTextResource.joint3Name(), SPAN_1_COLUMN)
                .component(joint4ValueLabel, SPAN_2_COLUMNS)
                .end()
                .label(moveTextResource.joint4Name(), SPAN_1_COLUMN)
                .component(joint5ValueLabel, SPAN_2_COLUMNS)
                .end()
                .label(moveTextResource.joint5Name(), SPAN_1_COLUMN)
                .component(joint6ValueLabel, SPAN_2_COLUMNS)
                .end()
                .getCardPanel(moveTextResource.jointPosition());
    }

    private void updateComponents(SafeHomeSettings settings) {
        // A single enabled flag drives the canvas, label visibility, the move-here button and the
        // set button's text, so they never disagree after a refresh.
        robotCanvas.setVisible(settings.isEnabled());

        JointPositionVector safeHomePosition = settings.getPosition();

        setJointsValueLabels(safeHomePosition, settings.isEnabled());
        setJoint3DPosition(safeHomePosition);

        moveHereButton.setEnabled(settings.isEnabled());
        // Passes isEnabled as "position set": enabled settings show the edit-position text, and
        // disabled settings show the set-position text.
        updateSetPositionButton(settings.isEnabled());
    }

    private void updateSetPositionButton(boolean isPositionSet) {
        final String buttonText = isPositionSet ? textResource.editPosition() : textResource.setPosition();
        setPositionButton.setText(buttonText);
    }

    private void setJoint3DPosition(JointPositionVector jpv) {
        visualizerFactory.showRobot(robotCanvas, jpv);
    }

    private void setJointsValueLabels(JointPositionVector jpv, boolean visible) {
        // With a null position nothing changes, and the labels keep their earlier text and
        // visibility.
        if (jpv != null) {
            for (int i = 0; i < jointValueLabels.length; i++) {
                // Converts radians to degrees and then formats; for example -π/2 gives "-90.00"
                // followed by the degree unit text.
                jointValueLabels[i].setText("" + degFormat.format(jpv.getJoint(i) * DEGREES_PER_RAD) + Units.getText().unitDegrees());
                jointValueLabels[i].setVisible(visible);
            }
        }
    }

    private void setLabelProperties() {
        for (JLabel jointValueLabel : jointValueLabels) {
            jointValueLabel.setHorizontalAlignment(JLabel.RIGHT);
        }
    }

    private void addJComponentsToArrays() {
        jointValueLabels[0] = joint1ValueLabel;
        jointValueLabels[1] = joint2ValueLabel;
        jointValueLabels[2] = joint3ValueLabel;
        jointValueLabels[3] = joint4ValueLabel;
        jointValueLabels[4] = joint5ValueLabel;
        jointValueLabels[5] = joint6ValueLabel;
    }

    private void setCustomHomePosition(JointPositionVector safeHomePosition) {
        // Writes into the component object the lookup returns, then reuses that same object for
        // the refresh, so the labels and canvas show the new joints at once.
        SafeHomeSettings settings = getInstallationComponent();
        settings.setPosition(safeHomePosition);
        // Enabling here is what switches the set button to its edit text and enables the move-here
        // button.
        settings.setEnabled(true);
        updateComponents(settings);
    }

    @Override
    protected void updateCard(SafeHomeSettings settings) {
        updateComponents(settings);
    }

    @Override
    public void enter(Object o) {
        // Each getInstallationComponent call is a new lookup; the canvas is shown and posed before
        // super.enter, which then runs updateCard and sets the same visibility again.
        robotCanvas.setVisible(getInstallationComponent().isEnabled());
        if (robotCanvas.isVisible()) {
            visualizerFactory.showRobot(robotCanvas, getInstallationComponent().getPosition());
        }

        super.enter(o);
    }

    @Override
    public Object exit() {
        // Hidden whenever the card is left, so the canvas is never shown while another screen is
        // showing; super.exit also removes the installation listener.
        robotCanvas.setVisible(false);
        return super.exit();
    }

    /**
     * Package-private accessors that give same-package code the canvas and the label array.
     */
    Component getRobotCanvas() {
        return robotCanvas;
    }

    JLabel[] getJointValueLabels() {
        return jointValueLabels;
    }

    private class SetPositionAction extends AbstractActionDefinition {
        SetPositionAction() {
            putValue(NAME, textResource.setPosition());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // When the powered-on check fails, nothing else happens and the card is left
            // unchanged.
            if (poweredOnRobotRequirement.checkAndNotify()) {
                // Hidden while the position requester is open; onOk shows it again, but onCancel
                // leaves it hidden until the next enter or refresh of enabled settings.
                robotCanvas.setVisible(false);
                positionRequester.requestPosition(SafeHomeInstallationCardPanel.this, new MoveCallback() {
                    public void onOk(Pose6d pose, JointPositionVector jpv, Pose6d tcpOffset) {
                        // The settings are updated and the card refreshed before the event fires,
                        // so listeners that react to it read the new position.
                        setCustomHomePosition(jpv);
                        robotCanvas.setVisible(true);
                        notifyPositionHasChanged();
                    }

                    public void onCancel() {
                    }
                });
            }
        }
    }

    private void notifyPositionHasChanged() {
        // Calls homeOrSafeHomeChanged on each HomeOrSafeHomeChangedListener that the event manager
        // notifies, with no arguments, so listeners have to read the new position themselves.
        eventManager.fireEvent(HomeOrSafeHomeChangedListener.class, new NotificationStrategy<HomeOrSafeHomeChangedListener>() {
            @Override
            public void notify(HomeOrSafeHomeChangedListener homeOrSafeHomeChangedListener) {
                homeOrSafeHomeChangedListener.homeOrSafeHomeChanged();
            }
        });
    }

    /**
     * Moves to a fixed pose and does not touch the safe home settings; the joints are 0, -π/2, 0,
     * -π/2, 0, 0 rad, that is 0, -90, 0, -90, 0 and 0 degrees.
     */
    private class ZeroJointMoveToActionProvider extends MoveToAction {
        public ZeroJointMoveToActionProvider() {
            super(SafeHomeInstallationCardPanel.this.textResource.zeroPosition(), ImageResource.moveHome(), ZERO_POSITION);
        }

        public JointPositionVector getJointPositionVector() {
            return new JointPositionVector(0, -Math.PI / 2, 0, -Math.PI / 2, 0, 0);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The requirement comes from createMoveToButton; when the check passes, the current
            // card is stacked and the AutoMoveTab screen gets the target joints and the
            // zero-position title.
            if (robotStateRequirement.checkAndNotify()) {
                AutoMoveTitleComposite composite = new AutoMoveTitleComposite(getJointPositionVector(), SafeHomeInstallationCardPanel.this.textResource.zeroPosition());
                SafeHomeInstallationCardPanel.this.stackCurrentCardAndSwitchTo(AutoMoveTab.class, composite);
            }
        }
    }
}
