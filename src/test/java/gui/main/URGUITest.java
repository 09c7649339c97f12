package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.math.Power;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.DialogAnswer;
import com.ur.safety.G5SafetyCardPanel;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTab;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.G3BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.jointlimits.G3JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.security.SafetyLock;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The main window of each generation, opened on the start installation as URGUI.main does,
 * reaches the safety screens; a new installation can be applied once unlocked (G5). A number or
 * name the user enters there reaches the safety settings, one the screen shows as refused does not.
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

    /** Does what the user does on the event thread, once the events queued before have run. */
    private static void user(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** The user moves the focus to the component (as a click or Tab does). */
    private static void focus(final Component component) throws Exception {
        user(component::requestFocus);
        for (int i = 0; i < 100 && !component.isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        assertTrue(component.isFocusOwner());
    }

    private static void click(final Component component) throws Exception {
        user(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    /** The field gets each text in turn, then Enter (when enter). */
    private static void type(final JTextField field, final boolean enter, final String... texts) throws Exception {
        user(() -> {
            for (String each : texts) {
                field.setText(each);
            }
        });
        if (enter) {
            user(field::postActionEvent);
        }
    }

    private <T extends SafetySetupComponent> T component(Class<T> type) {
        return injector.get(SafetySettingsLookupService.class).getSafetyComponent(type);
    }

    /** The screen the G5 menu button opens, or the G3 safety tab of that type; unlocked. */
    private Container screen(final String button, final Class<? extends Container> tab) throws Exception {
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
        return tab == null ? frame.getContentPane() : find(frame.getContentPane(), tab, null);
    }

    @Test
    public void g5NumberTypedInIsCommittedWhenFocusLeaves() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Robot Limits", null);
        user(find(screen, AbstractButton.class, G5RobotLimitsPanel.CUSTOM_SETTINGS_RADIO_BUTTON)::doClick);
        JTextField power = find(screen, JTextField.class, GeneralLimitsPanel.POWER_NORMAL_MODE);
        focus(power);
        type(power, false, "250");
        focus(find(screen, JTextField.class, GeneralLimitsPanel.MOMENTUM_NORMAL_MODE));
        assertEquals(250.0,
                component(SafetyLimitsComponent.class).getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
    }

    @Test
    public void g5JointPositionIsEnteredByAClickAndARefusedOneGoesBack() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Joint Limits", null);
        DialogAnswer.enterOnNextDialog("-100", "OK");
        click(find(screen, JTextField.class, JointLimitsPanel.ELBOW_NORMAL_MODE[1]));
        JTextField max = find(screen, JTextField.class, JointLimitsPanel.ELBOW_NORMAL_MODE[2]);
        DialogAnswer.enterOnNextDialog("400", "OK");
        click(max);
        user(() -> { });
        SafetyLimits limits = component(SafetyLimitsComponent.class).getNormalLimits();
        assertEquals(Math.toRadians(-100), limits.getMinJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
        assertEquals("360", max.getText());
        assertEquals(Math.toRadians(360), limits.getMaxJointPosition(JointType.ELBOW).getTotalAngle(), 1e-9);
    }

    @Test
    public void g3JointSpeedOverItsLimitGoesBackToTheLastCommittedValue() throws Exception {
        open(GenerationService.Generation.G3);
        JTextField speed = find(screen(null, G3JointLimitsPanel.class), JTextField.class,
                JointLimitsPanel.ELBOW_NORMAL_MODE[0]);
        focus(speed);
        type(speed, true, "3", "30", "300");
        assertEquals("180", speed.getText());
        assertEquals(Math.PI, component(SafetyLimitsComponent.class).getNormalLimits().getMaxJointSpeeds()[2], 1e-9);
    }

    @Test
    public void g3PlaneRenamedThroughThePickerIsKeptAndADisplacementShownRedIsNot() throws Exception {
        open(GenerationService.Generation.G3);
        final Container screen = screen(null, G3BoundariesPanel.class);
        BoundaryPlane plane = component(SafetyBoundaries.class).getBoundaryPlane(0);
        DialogAnswer.enterOnNextDialog("Table", "OK");
        click(find(screen, JTextField.class, null));
        user(() -> {
            find(screen, JComboBox.class, "planeFeaturesCombobox.BoundariesPanel").setSelectedIndex(1);
            find(screen, JComboBox.class, "planeSafetyModeCombobox.BoundariesPanel").setSelectedItem(SafetyLimitMode.NORMAL);
        });
        assertEquals("Table", plane.getName());

        JTextField displacement = find(screen, JFormattedTextField.class, null);
        focus(displacement);
        type(displacement, true, "6000");
        assertEquals(0.0, plane.getDisplacement(), 1e-9);
    }

    @Test
    public void g5ToolDirectionShownRedIsNotKept() throws Exception {
        open(GenerationService.Generation.G5);
        Container screen = screen("Tool Direction", null);
        user(() -> find(screen, JComboBox.class, G5BoundariesPanel.FEATURES_COMBO_BOX).setSelectedIndex(1));
        JTextField deviation = find(screen, JTextField.class, G5BoundariesPanel.DEVIATION_INPUT);
        type(deviation, true, "45");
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
