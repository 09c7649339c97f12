/*
 * Boots the whole application through URGUI's service binding, start installation and main window.
 * The installations folder is a temporary one passed in a system property. Tests then drive Swing
 * components found by type, name or button text. User steps run on the event thread through
 * invokeAndWait, so each step returns only after earlier queued events have run. Dialogs are
 * answered before they open through DialogAnswer. Each test gets a new injector and frame; the
 * frame is disposed after each test, while static registries and the latest robot state carry
 * over. The public static helpers openMoveTab, robotState and find are there for other tests to
 * use.
 */
package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.math.Power;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointType;
import com.ur.move.MoveTab;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.polyscope.version.Version;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.AbstractProgramChecksumHandler;
import com.ur.safety.ControllerSetups;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyCardPanel;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTab;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.G3BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.jointlimits.G3JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.safehome.SafeHomePresenter;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.OperationalMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;
import gui.program.PreProgramLoad;
import gui.program.ProgramFileService;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The main window of each generation, opened on the start installation as URGUI.main does,
 * reaches the safety screens; a new installation can be applied once unlocked (G5). Also: Home and
 * Safe Home, the G5 mode indicator, the G3 Misc setup tab and About box, a refused start
 * installation followed by a new one whose features keep their ids, and a program saved from it,
 * which carries the installation's crc that the bundle checks when it is opened. G3 runs first: the
 * G5 screens leave listeners in the host's static event registry that a G3 setup does not suit. A
 * number or name the user enters on the safety screens reaches the safety settings, one the screen
 * shows as refused does not, also with Return typed right behind the last key.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class URGUITest {

    /**
     * A fresh folder per test means each open starts on a new installation, unless the same test
     * saved one into it before opening again.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Injector injector;
    private JFrame frame;

    private void open(GenerationService.Generation generation) throws Exception {
        // The property must be set before bindServices so the installation is read from and saved
        // to the test's folder.
        System.setProperty("installations.dir", folder.getRoot().getPath());
        injector = (Injector) URGUI.bindServices(generation);
        URGUI.startInstallation(injector);
        frame = URGUI.openMainWindow(injector, generation);
    }

    @After
    public void close() {
        // Disposes only the frame from the last open; a test that calls close itself and then
        // opens again leaves the new frame for this call.
        frame.dispose();
    }

    /**
     * The G5 main window (the caller disposes it) showing its Move card; the controller's safety
     * setup is a new one with the given components in place of its own. The start installation is a
     * new one (an empty installations folder).
     */
    public static MoveTab openMoveTab(SafetySetupComponent... controllerComponents) throws Exception {
        // A new temporary directory per call, so the start installation is a new one.
        System.setProperty("installations.dir", Files.createTempDirectory("installations").toString());
        Injector injector = (Injector) URGUI.bindServices(GenerationService.Generation.G5);
        URGUI.startInstallation(injector);
        JFrame frame = URGUI.openMainWindow(injector, GenerationService.Generation.G5);
        // Rebinding after the window is open replaces the controller-side safety lookup with a
        // setup built from the installation's SafetySetup plus the given components.
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(
                ControllerSetups.setupWith(injector.get(SafetySetup.class), controllerComponents)));
        injector.get(ControllerLink.class);
        find(frame.getContentPane(), AbstractButton.class, "Move").doClick();
        return find(frame.getContentPane(), MoveTab.class, null);
    }

    /** Hands the program's controller link a robot state frame holding one package. */
    public static void robotState(int packageType, byte[] body) {
        // The frame is a 4-byte big-endian total length (body plus 5), one byte of package type,
        // then the body. For example, a 10-byte body gives a 15-byte buffer that starts with 15.
        ControllerLink.active().handleFrame(ControllerLink.FRAME_ROBOT_STATE,
                ByteBuffer.allocate(body.length + 5).putInt(body.length + 5).put((byte) packageType).put(body).array());
    }

    /** The first component of the type whose button text or name is the given one (null: any). */
    public static <T extends Component> T find(Container container, Class<T> type, String textOrName) {
        // Depth-first in component order. A matching container is returned before its children are
        // searched. A component matches by name, or, for buttons, by text; null matches the first
        // component of the type.
        for (Component each : container.getComponents()) {
            if (type.isInstance(each) && (textOrName == null || textOrName.equals(each.getName())
                    || each instanceof AbstractButton && textOrName.equals(((AbstractButton) each).getText()))) {
                return type.cast(each);
            }
            T found = each instanceof Container ? find((Container) each, type, textOrName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Does what the user does on the event thread, once the events queued before have run. */
    private static void user(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** The user moves the focus to the component (as a click or Tab does). */
    private static void focus(final Component component) throws Exception {
        // Focus moves asynchronously, so it is requested on the event thread and then polled.
        user(component::requestFocus);
        // Up to 100 polls of 20 ms each, about two seconds, before the assertion fails.
        for (int i = 0; i < 100 && !component.isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        assertTrue(component.isFocusOwner());
    }

    private static void click(final Component component) throws Exception {
        // A single MOUSE_CLICKED event at (0, 0) with click count 1 is dispatched straight to the
        // component, with no press or release before it.
        user(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    /** The field gets each text in turn, then Enter (when enter). */
    private static void type(final JTextField field, final boolean enter, final String... texts) throws Exception {
        // All the texts are set in one event-thread task, so listeners see each text in turn but
        // any checks they queue run only after the last text is in.
        user(() -> {
            for (String each : texts) {
                field.setText(each);
            }
        });
        // Enter is posted in a task of its own, so checks queued by the text changes run before
        // it. The tests that want Return handled first set the text and post the action in one
        // task.
        if (enter) {
            user(field::postActionEvent);
        }
    }

    private <T extends SafetySetupComponent> T component(Class<T> type) {
        // Reads the safety component from the controller-side lookup currently bound in the
        // injector.
        return injector.get(SafetySettingsLookupService.class).getSafetyComponent(type);
    }

    /** The screen the G5 menu button opens, or the G3 safety tab of that type; unlocked. */
    private Container screen(final String button, final Class<? extends Container> tab) throws Exception {
        // G5 opens the screen from its menu button. G3 selects tree row 1 and then the tab holding
        // a component of the given type. Unlocking in the same task leaves the screen editable as
        // soon as it is shown.
        user(() -> {
            if (button != null) {
                find(frame.getContentPane(), AbstractButton.class, button).doClick();
            } else {
                find(frame.getContentPane(), JTree.class, null).setSelectionRow(1);
                find(frame.getContentPane(), JTabbedPane.class, null)
                        .setSelectedComponent(find(frame.getContentPane(), tab, null));
            }
            injector.get(SafetyLock.class).unlockSafety();
        });
        // With no tab type (G5), the whole content pane is returned for searching.
        return tab == null ? frame.getContentPane() : find(frame.getContentPane(), tab, null);
    }

    @Test
    public void g5NumberTypedInIsCommittedWhenFocusLeaves() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Robot Limits", null);
        // The custom settings radio button is clicked first, which is the state the power field is
        // edited in.
        user(find(screen, AbstractButton.class, G5RobotLimitsPanel.CUSTOM_SETTINGS_RADIO_BUTTON)::doClick);
        JTextField power = find(screen, JTextField.class, GeneralLimitsPanel.POWER_NORMAL_MODE);
        focus(power);
        type(power, false, "250");
        // Moving focus to the momentum field, with no Enter, must be what commits 250 W.
        focus(find(screen, JTextField.class, GeneralLimitsPanel.MOMENTUM_NORMAL_MODE));
        assertEquals(250.0,
                component(SafetyLimitsComponent.class).getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
    }

    @Test
    public void g5JointPositionIsEnteredByAClickAndARefusedOneGoesBack() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Joint Limits", null);
        // The answer is queued before the click, which opens the entry dialog. -100 is entered
        // into the field at index 1, the elbow's minimum position.
        DialogAnswer.enterOnNextDialog("-100", "OK");
        click(find(screen, JTextField.class, JointLimitsPanel.ELBOW_NORMAL_MODE[1]));
        JTextField max = find(screen, JTextField.class, JointLimitsPanel.ELBOW_NORMAL_MODE[2]);
        // 400 is entered into the maximum field at index 2, and the asserts below show it refused.
        DialogAnswer.enterOnNextDialog("400", "OK");
        click(max);
        // The empty task flushes the events queued by the second click before values are read.
        user(() -> { });
        SafetyLimits limits = component(SafetyLimitsComponent.class).getNormalLimits();
        assertEquals(Math.toRadians(-100), limits.getMinJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
        assertEquals("360", max.getText());
        // The refused 400 leaves the field reading 360 and the stored maximum at 360 degrees in
        // radians.
        assertEquals(Math.toRadians(360), limits.getMaxJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
    }

    @Test
    public void g3JointSpeedOverItsLimitGoesBackToTheLastCommittedValue() throws Exception {
        open(GenerationService.Generation.G3);
        JTextField speed = find(screen(null, G3JointLimitsPanel.class), JTextField.class,
                JointLimitsPanel.ELBOW_NORMAL_MODE[0]);
        focus(speed);
        // The three texts are set in one go and then Enter is sent. The field ends at 180, and the
        // stored elbow speed (index 2 in the array) is π rad/s, which is 180 degrees per second.
        type(speed, true, "3", "30", "300");
        assertEquals("180", speed.getText());
        assertEquals(Math.PI, component(SafetyLimitsComponent.class).getNormalLimits().getMaxJointSpeeds()[2], 1e-9);
    }

    @Test
    public void g3JointSpeedWithReturnQueuedBehindItsLastKeyIsKeptAfterAnEmptyFieldShownRed() throws Exception {
        open(GenerationService.Generation.G3);
        JTextField speed = find(screen(null, G3JointLimitsPanel.class), JTextField.class,
                JointLimitsPanel.ELBOW_NORMAL_MODE[0]);
        focus(speed);
        // An empty field first, which the screen shows as refused, before the valid value arrives.
        type(speed, false, "");
        // the last key and Return in one go: Return is handled before the keys' checks are shown
        user(() -> {
            speed.setText("90");
            speed.postActionEvent();
        });
        assertEquals("90", speed.getText());
        // 90 degrees per second is stored as π/2 rad/s, so the earlier empty text did not block
        // it.
        assertEquals(Math.PI / 2, component(SafetyLimitsComponent.class).getNormalLimits().getMaxJointSpeeds()[2], 1e-9);
    }

    @Test
    public void g3PlaneDisplacementOutOfRangeWithReturnQueuedBehindItsLastKeyIsNotKept() throws Exception {
        open(GenerationService.Generation.G3);
        final Container screen = screen(null, G3BoundariesPanel.class);
        // Selecting index 1 in the feature combo box chooses a plane, which makes the displacement
        // field the one to edit.
        user(() -> find(screen, JComboBox.class, "planeFeaturesCombobox.BoundariesPanel").setSelectedIndex(1));
        JTextField displacement = find(screen, JFormattedTextField.class, null);
        focus(displacement);
        // the last key and Return in one go, as above
        user(() -> {
            displacement.setText("6000");
            displacement.postActionEvent();
        });
        // The out-of-range 6000 leaves plane 0's displacement at 0, even with Return handled ahead
        // of the checks.
        assertEquals(0.0, component(SafetyBoundaries.class).getBoundaryPlane(0).getDisplacement(), 1e-9);
    }

    @Test
    public void g3PlaneRenamedThroughThePickerIsKeptAndADisplacementShownRedIsNot() throws Exception {
        open(GenerationService.Generation.G3);
        final Container screen = screen(null, G3BoundariesPanel.class);
        BoundaryPlane plane = component(SafetyBoundaries.class).getBoundaryPlane(0);
        // The dialog answer is queued before the click that opens the name picker on the first
        // text field.
        DialogAnswer.enterOnNextDialog("Table", "OK");
        click(find(screen, JTextField.class, null));
        user(() -> {
            find(screen, JComboBox.class, "planeFeaturesCombobox.BoundariesPanel").setSelectedIndex(1);
            find(screen, JComboBox.class, "planeSafetyModeCombobox.BoundariesPanel").setSelectedItem(SafetyLimitMode.NORMAL);
        });
        assertEquals("Table", plane.getName());

        JTextField displacement = find(screen, JFormattedTextField.class, null);
        focus(displacement);
        // Here the text and Enter arrive in separate tasks, and 6000 must still not reach the
        // plane.
        type(displacement, true, "6000");
        assertEquals(0.0, plane.getDisplacement(), 1e-9);
    }

    @Test
    public void g5ToolDirectionShownRedIsNotKept() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Tool Direction", null);
        // The deviation field is typed into without being focused first.
        user(() -> find(screen, JComboBox.class, G5BoundariesPanel.FEATURES_COMBO_BOX).setSelectedIndex(1));
        JTextField deviation = find(screen, JTextField.class, G5BoundariesPanel.DEVIATION_INPUT);
        type(deviation, true, "45");
        // 45 is kept and 200 is refused, so the stored limit stays at 45 degrees, about 0.785 rad.
        type(deviation, true, "200");
        assertEquals(Math.toRadians(45),
                component(SafetyBoundaries.class).getToolOrientationLimit().getMaximumTcpOrientationDeviation(), 1e-9);
    }

    @Test
    public void g5MenuShowsTheSafetyCardWhoseApplyIsOnOnceUnlocked() throws Exception {
        open(GenerationService.Generation.G5);
        find(frame.getContentPane(), AbstractButton.class, "Robot Limits").doClick();
        G5SafetyCardPanel card = find(frame.getContentPane(), G5SafetyCardPanel.class, null);
        assertTrue(card.isShowing());
        injector.get(SafetyLock.class).unlockSafety();
        // The Apply button is checked only after unlocking, on the card the menu button showed.
        assertTrue(find(card, AbstractButton.class, SafetyControlsCard.APPLY_SETTINGS).isEnabled());
    }

    @Test
    public void g3SafetyNodeShowsTheSafetyTabWithItsMiscSetupTab() throws Exception {
        open(GenerationService.Generation.G3);
        JTree tree = find(frame.getContentPane(), JTree.class, null);
        // Row 1 of the tree is the one that shows the safety tab in G3.
        tree.setSelectionRow(1);
        assertTrue(find(frame.getContentPane(), SafetyTab.class, null).isShowing());
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
        // Misc Setup must be the last of the safety tabs.
        assertEquals("Misc Setup", tabs.getTitleAt(tabs.getTabCount() - 1));
    }

    @Test
    public void g3AboutShowsTheSafetyBoardVersions() throws Exception {
        open(GenerationService.Generation.G3);
        injector.get(SafetyControlBoardVersionSite.class).setSafetyControlBoardVersions(
                new Version("URSafetyA", 3, 14, 2, ""), new Version("URSafetyB", 3, 14, 3, ""), true);
        final AbstractButton about = find(frame.getContentPane(), AbstractButton.class, "About");
        // The click is posted with invokeLater, not run inside invokeAndWait, so the test thread
        // is not blocked if the About box blocks the event thread while it is open.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                about.doClick();
            }
        });
        JLabel version = null;
        // Polls up to 100 times, 100 ms apart, until the version label is found and has text.
        for (int i = 0; i < 100 && (version == null || version.getText().isEmpty()); i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                JLabel title = each instanceof JDialog && each.isShowing() ? find((JDialog) each, JLabel.class, null) : null;
                // The version label is the second child of the parent of the showing dialog's
                // first label, when that first label reads "Safety processor A". Until that dialog
                // appears, the previous value is kept.
                version = title != null && title.getText().equals("Safety processor A") ? (JLabel) title.getParent().getComponent(1) : version;
            }
        }
        // An empty build string renders as "3.14.2", with no trailing dot.
        assertEquals("3.14.2", version.getText());
        // The About dialog is disposed here because close only disposes the main frame.
        SwingUtilities.getWindowAncestor(version).dispose();
    }

    @Test
    public void g5HomeSetPositionIsSyncedIntoSafeHome() throws Exception {
        open(GenerationService.Generation.G5);
        RobotState running = new RobotState();
        // The robot is reported as RUNNING while Home's position is set.
        running.robotMode = RobotMode.RUNNING;
        RobotState.setLatestRobotState(running);
        find(frame.getContentPane(), AbstractButton.class, "Home").doClick();
        // The answer is queued before Set Position opens its dialog.
        DialogAnswer.clickOnNextDialog("OK");
        find(frame.getContentPane(), AbstractButton.class, "Set Position").doClick();
        // The static state is reset right after setting the position, so later steps and tests see
        // a default robot state.
        RobotState.setLatestRobotState(new RobotState());
        assertTrue(find(frame.getContentPane(), AbstractButton.class, "Move Robot Here").isEnabled());
        find(frame.getContentPane(), AbstractButton.class, "Safe Home").doClick();
        injector.get(SafetyLock.class).unlockSafety();
        // Syncing copies Home into Safe Home; the assert compares the setup's Safe Home with the
        // installation's home position.
        find(frame.getContentPane(), AbstractButton.class, "syncSafeHome.SafeHomePanel").doClick();
        Installation installation = injector.get(RobotInstallationSite.class).getInstallation();
        assertTrue(installation.getComponent(SafetySetup.class).getComponent(SafeHomeConfiguration.class)
                .isSafeHomeSyncedToHome(installation.getComponent(SafeHomeSettings.class).getPosition()));
    }

    @Test
    public void g5SafeHomeOpensBeforeHomeIsSetAndHomeIsReadBackAfterARestart() throws Exception {
        open(GenerationService.Generation.G5);
        find(frame.getContentPane(), AbstractButton.class, "Safe Home").doClick();
        // First session: Safe Home opens before Home was ever set and reports it is not synced.
        assertFalse(injector.get(SafeHomePresenter.class).isSyncedToHome());
        close();

        open(GenerationService.Generation.G5);
        RobotState running = new RobotState();
        running.robotMode = RobotMode.RUNNING;
        RobotState.setLatestRobotState(running);
        find(frame.getContentPane(), AbstractButton.class, "Home").doClick();
        // Second session: Home is set to these six entered values and Safe Home is synced to it.
        // Then the installation is saved explicitly so the third session can read it back.
        DialogAnswer.enterOnNextDialog("10, -80, 20, -90, 5, 0", "OK");
        find(frame.getContentPane(), AbstractButton.class, "Set Position").doClick();
        RobotState.setLatestRobotState(new RobotState());
        find(frame.getContentPane(), AbstractButton.class, "Safe Home").doClick();
        injector.get(SafetyLock.class).unlockSafety();
        find(frame.getContentPane(), AbstractButton.class, "syncSafeHome.SafeHomePanel").doClick();
        RobotInstallationPersistence.save(injector.get(RobotInstallationSite.class).getInstallation());
        close();

        // Third session, in the same folder: the saved installation is loaded. Both the sync and
        // the enabled home settings must have survived the restart.
        open(GenerationService.Generation.G5);
        find(frame.getContentPane(), AbstractButton.class, "Safe Home").doClick();
        assertTrue(injector.get(SafeHomePresenter.class).isSyncedToHome());
        assertTrue(injector.get(InstallationComponentLookup.class).getComponent(SafeHomeSettings.class).isEnabled());
    }

    @Test
    public void g5HeaderShowsTheOperationalModeIndicator() throws Exception {
        open(GenerationService.Generation.G5);
        injector.get(EventManager.class).fireEvent(SafetyOperationalModeService.OperationalModeListener.class,
                new NotificationStrategy<SafetyOperationalModeService.OperationalModeListener>() {
                    @Override
                    public void notify(SafetyOperationalModeService.OperationalModeListener listener) {
                        listener.modeChanged(SafetyOperationalMode.NONE, SafetyOperationalMode.MANUAL);
                    }
                });
        JLabel indicator = find(frame.getContentPane(), JLabel.class, null);
        assertTrue(indicator.isShowing());
        assertEquals(32, indicator.getIcon().getIconWidth());
    }

    @Test
    public void refusedInstallationIsFollowedByANewOneAndFeaturesKeepTheirIds() throws Exception {
        open(GenerationService.Generation.G5);
        Installation first = injector.get(RobotInstallationSite.class).getInstallation();
        // The id of the first defined geometric feature, recorded so it can be looked up after the
        // reopen.
        UUID base = first.getComponent(SetupFeatureContainerNode.class).getAllDefinedGeomFeatures().get(0).getUUID();
        RobotInstallationPersistence.save(first);
        File file = new File(folder.getRoot(), "default.installation");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Every "crc = <digits>" in the saved installation becomes "crc = 1", so its checksum no
        // longer matches and the next open refuses it.
        Files.write(file.toPath(), text.replaceAll("crc = \\d+", "crc = 1").getBytes(StandardCharsets.UTF_8));
        close();

        open(GenerationService.Generation.G5);
        Installation second = injector.get(RobotInstallationSite.class).getInstallation();
        // The refused file is replaced by a new installation, which still has a safety setup and
        // the feature with the recorded id.
        assertNotNull(second.getComponent(SafetySetup.class));
        assertNotNull(injector.get(FeaturesLookup.class).getFeatureByUUID(base));
    }

    @Test
    public void g5ProgramOpensWithItsCrcWarnedInManualAndRefusedInAutomaticMode() throws Exception {
        open(GenerationService.Generation.G5);
        // the other tests of this class bound the bundle too, each registering its check: keep this one
        EventNotificationService.unregister(null, PreProgramLoad.class);
        EventNotificationService.register(null, PreProgramLoad.class, injector.get(AbstractProgramChecksumHandler.class));
        // The first item of the first menu is clicked before a program is saved.
        frame.getJMenuBar().getMenu(0).getItem(0).doClick();
        ProgramFileService programs = injector.get(ProgramFileService.class);
        ProgramLookupService lookup = injector.get(ProgramLookupService.class);
        File file = folder.newFile("p.program");
        programs.save(file);
        // Saved and opened with the matching crc: the open succeeds and the program is not marked
        // changed.
        assertTrue(programs.open(file));
        assertFalse(injector.get(SaveProgramService.class).isProgramChanged());

        // Changing the setup's crc to "1" makes it differ from the crc stored in the program.
        injector.get(InstallationComponentLookup.class).getComponent(SafetySetup.class).getComponent(VersionComponent.class).setCRCValue("1");
        DialogAnswer.clickOnNextDialog("OK");
        // In manual mode the mismatch brings up a dialog, answered OK ahead of time. The program
        // opens but is marked changed.
        assertTrue(programs.open(file));
        assertTrue(injector.get(SaveProgramService.class).isProgramChanged());

        ProgramRootNode opened = lookup.getProgramRootNode();
        injector.get(UserAccessControl.class).setActive(OperationalModeSource.SAFETY_IO);
        // Safety I/O is made the active source and set to automatic mode.
        injector.get(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);
        DialogAnswer.clickOnNextDialog("OK");
        assertFalse(programs.open(file));
        // In automatic mode the open is refused, and the program shown stays the same root node as
        // before.
        assertSame(opened, lookup.getProgramRootNode());
    }
}
