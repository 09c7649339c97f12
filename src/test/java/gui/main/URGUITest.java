package gui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.safety.AbstractProgramChecksumHandler;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyCardPanel;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTab;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.security.SafetyLock;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.OperationalMode;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.program.PreProgramLoad;
import gui.program.ProgramFileService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * The main window of each generation, opened on the start installation as URGUI.main does,
 * reaches the safety screens; a new installation can be applied once unlocked (G5); a program
 * saved from it carries the installation's crc, which the bundle checks when it is opened.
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

    /** The first component of the type whose button text or name is the given one (null: any). */
    private static <T extends Component> T find(Container container, Class<T> type, String textOrName) {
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
