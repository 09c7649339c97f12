package gui.main;

import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.move.MoveTab;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.ControllerSetups;
import com.ur.safety.G5SafetyCardPanel;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTab;
import com.ur.safety.security.SafetyLock;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.nio.ByteBuffer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * The main window of each generation, opened on the start installation as URGUI.main does,
 * reaches the safety screens; a new installation can be applied once unlocked (G5).
 */
public class URGUITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Injector injector;
    private JFrame frame;

    private void open(GenerationService.Generation generation) throws Exception {
        System.setProperty("installations.dir", folder.getRoot().getPath());
        injector = (Injector) URGUI.bindServices(generation);
        injector.get(RobotInstallationSite.class).setInstallation(URGUI.startInstallation(injector));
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
        injector.get(RobotInstallationSite.class).setInstallation(URGUI.startInstallation(injector));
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
    public void g3SafetyNodeShowsTheSafetyTab() throws Exception {
        open(GenerationService.Generation.G3);
        JTree tree = find(frame.getContentPane(), JTree.class, null);
        tree.setSelectionRow(1);
        assertTrue(find(frame.getContentPane(), SafetyTab.class, null).isShowing());
    }
}
