package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.monitor.RobotState;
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
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTab;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.safehome.SafeHomeConfiguration;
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
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The main window of each generation, opened on the start installation as URGUI.main does,
 * reaches the safety screens; a new installation can be applied once unlocked (G5). Also: Home and
 * Safe Home, the G5 mode indicator, the G3 Misc setup tab and About box, a refused start
 * installation followed by a new one whose features keep their ids, and a program saved from it,
 * which carries the installation's crc that the bundle checks when it is opened. G3 runs first: the
 * G5 screens leave listeners in the host's static event registry that a G3 setup does not suit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class URGUITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Injector injector;
    private JFrame frame;

    private void open(GenerationService.Generation generation) throws Exception {
        System.setProperty("installations.dir", folder.getRoot().getPath());
        injector = (Injector) URGUI.bindServices(generation);
        URGUI.startInstallation(injector);
        frame = URGUI.openMainWindow(injector, generation);
    }

    @After
    public void close() {
        frame.dispose();
    }

    /**
     * The G5 main window (the caller disposes it) showing its Move card; the controller's safety
     * setup is a new one with the given components in place of its own.
     */
    public static MoveTab openMoveTab(SafetySetupComponent... controllerComponents) throws Exception {
        Injector injector = (Injector) URGUI.bindServices(GenerationService.Generation.G5);
        URGUI.startInstallation(injector);
        JFrame frame = URGUI.openMainWindow(injector, GenerationService.Generation.G5);
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(
                ControllerSetups.setupWith(injector.get(SafetySetup.class), controllerComponents)));
        injector.get(ControllerLink.class);
        find(frame.getContentPane(), AbstractButton.class, "Move").doClick();
        return find(frame.getContentPane(), MoveTab.class, null);
    }

    /** Hands the program's controller link a robot state frame holding one package. */
    public static void robotState(int packageType, byte[] body) {
        ControllerLink.active().handleFrame(ControllerLink.FRAME_ROBOT_STATE,
                ByteBuffer.allocate(body.length + 5).putInt(body.length + 5).put((byte) packageType).put(body).array());
    }

    /** The first component of the type whose button text or name is the given one (null: any). */
    public static <T extends Component> T find(Container container, Class<T> type, String textOrName) {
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

    @Test
    public void g5MenuShowsTheSafetyCardWhoseApplyIsOnOnceUnlocked() throws Exception {
        open(GenerationService.Generation.G5);
        find(frame.getContentPane(), AbstractButton.class, "Robot Limits").doClick();
        G5SafetyCardPanel card = find(frame.getContentPane(), G5SafetyCardPanel.class, null);
        assertTrue(card.isShowing());
        injector.get(SafetyLock.class).unlockSafety();
        assertTrue(find(card, AbstractButton.class, SafetyControlsCard.APPLY_SETTINGS).isEnabled());
    }

    @Test
    public void g3SafetyNodeShowsTheSafetyTabWithItsMiscSetupTab() throws Exception {
        open(GenerationService.Generation.G3);
        JTree tree = find(frame.getContentPane(), JTree.class, null);
        tree.setSelectionRow(1);
        assertTrue(find(frame.getContentPane(), SafetyTab.class, null).isShowing());
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
        assertEquals("Misc Setup", tabs.getTitleAt(tabs.getTabCount() - 1));
    }

    @Test
    public void g3AboutShowsTheSafetyBoardVersions() throws Exception {
        open(GenerationService.Generation.G3);
        injector.get(SafetyControlBoardVersionSite.class).setSafetyControlBoardVersions(
                new Version("URSafetyA", 3, 14, 2, ""), new Version("URSafetyB", 3, 14, 3, ""), true);
        final AbstractButton about = find(frame.getContentPane(), AbstractButton.class, "About");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                about.doClick();
            }
        });
        JLabel version = null;
        for (int i = 0; i < 100 && (version == null || version.getText().isEmpty()); i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                JLabel title = each instanceof JDialog && each.isShowing() ? find((JDialog) each, JLabel.class, null) : null;
                version = title != null && title.getText().equals("Safety processor A") ? (JLabel) title.getParent().getComponent(1) : version;
            }
        }
        assertEquals("3.14.2", version.getText());
        SwingUtilities.getWindowAncestor(version).dispose();
    }

    @Test
    public void g5HomeSetPositionIsSyncedIntoSafeHome() throws Exception {
        open(GenerationService.Generation.G5);
        RobotState running = new RobotState();
        running.robotMode = RobotMode.RUNNING;
        RobotState.setLatestRobotState(running);
        find(frame.getContentPane(), AbstractButton.class, "Home").doClick();
        DialogAnswer.clickOnNextDialog("OK");
        find(frame.getContentPane(), AbstractButton.class, "Set Position").doClick();
        RobotState.setLatestRobotState(new RobotState());
        assertTrue(find(frame.getContentPane(), AbstractButton.class, "Move Robot Here").isEnabled());
        find(frame.getContentPane(), AbstractButton.class, "Safe Home").doClick();
        injector.get(SafetyLock.class).unlockSafety();
        find(frame.getContentPane(), AbstractButton.class, "syncSafeHome.SafeHomePanel").doClick();
        Installation installation = injector.get(RobotInstallationSite.class).getInstallation();
        assertTrue(installation.getComponent(SafetySetup.class).getComponent(SafeHomeConfiguration.class)
                .isSafeHomeSyncedToHome(installation.getComponent(SafeHomeSettings.class).getPosition()));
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
        UUID base = first.getComponent(SetupFeatureContainerNode.class).getAllDefinedGeomFeatures().get(0).getUUID();
        RobotInstallationPersistence.save(first);
        File file = new File(folder.getRoot(), "default.installation");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), text.replaceAll("crc = \\d+", "crc = 1").getBytes(StandardCharsets.UTF_8));
        close();

        open(GenerationService.Generation.G5);
        Installation second = injector.get(RobotInstallationSite.class).getInstallation();
        assertNotNull(second.getComponent(SafetySetup.class));
        assertNotNull(injector.get(FeaturesLookup.class).getFeatureByUUID(base));
    }

    @Test
    public void g5ProgramOpensWithItsCrcWarnedInManualAndRefusedInAutomaticMode() throws Exception {
        open(GenerationService.Generation.G5);
        // the other tests of this class bound the bundle too, each registering its check: keep this one
        EventNotificationService.unregister(null, PreProgramLoad.class);
        EventNotificationService.register(null, PreProgramLoad.class, injector.get(AbstractProgramChecksumHandler.class));
        frame.getJMenuBar().getMenu(0).getItem(0).doClick();
        ProgramFileService programs = injector.get(ProgramFileService.class);
        ProgramLookupService lookup = injector.get(ProgramLookupService.class);
        File file = folder.newFile("p.program");
        programs.save(file);
        assertTrue(programs.open(file));
        assertFalse(injector.get(SaveProgramService.class).isProgramChanged());

        injector.get(InstallationComponentLookup.class).getComponent(SafetySetup.class).getComponent(VersionComponent.class).setCRCValue("1");
        DialogAnswer.clickOnNextDialog("OK");
        assertTrue(programs.open(file));
        assertTrue(injector.get(SaveProgramService.class).isProgramChanged());

        ProgramRootNode opened = lookup.getProgramRootNode();
        injector.get(UserAccessControl.class).setActive(OperationalModeSource.SAFETY_IO);
        injector.get(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);
        DialogAnswer.clickOnNextDialog("OK");
        assertFalse(programs.open(file));
        assertSame(opened, lookup.getProgramRootNode());
    }
}
