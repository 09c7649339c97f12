/*
 * Opens the active safety limits dialog of ShowActiveSafetyLimitsAction and reads back every page,
 * and checks the checksum grid the action's icon draws. setup() installs a generation-specific
 * checksum generator, sets a 321 W power limit, and binds a lookup and a checksum service that
 * report that setup as the controller's. openActiveLimits runs the action on its own thread, polls
 * for the dialog, collects page titles and HTML in dialog order and closes it. The checksum
 * generator is global state, so it is reset to NULL after each test.
 */
package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.math.Length;
import com.ur.math.Power;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import gui.main.URGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The active safety limits of a G3 and a G5 setup, shown through ShowActiveSafetyLimitsAction with
 * the bundle's own bindings.
 */
public class ShowActiveSafetyLimitsActionTest {

    /**
     * setup() installs its generator through a static call, so resetting it keeps it from leaking
     * into later tests.
     */
    @After
    public void resetGenerator() {
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    @Test
    public void g3LimitsOpenOnePagePerContributionInBindingOrder() throws Exception {
        Injector injector = (Injector) URGUI.bindServices(GenerationService.Generation.G3);
        SafetySetup setup = setup(injector, GenerationService.Generation.G3);

        // Pages come back in the order the dialog lists them, because the map is a LinkedHashMap.
        Map<String, String> pages = openActiveLimits(injector);

        assertEquals(Arrays.asList("General Limits", "Joint Limits", "Boundaries", "Safety I/O", "Misc Setup"),
                new ArrayList<String>(pages.keySet()));
        // The 321 W power limit must appear as a cell's whole text.
        assertTrue(pages.get("General Limits").contains(">321<"));
        // The sixth joint's maximum speed is converted from radians to whole degrees. For example,
        // π rad/s gives 180, shown as "180 °/s".
        String maxSpeed = Math.round(Math.toDegrees(setup.getComponent(SafetyLimitsComponent.class).getNormalLimits()
                .getMaxJointSpeeds()[5])) + " \u00b0/s";
        assertTrue(pages.get("Joint Limits").contains(maxSpeed));
        // The first boundary plane is labelled Plane 1.
        assertTrue(pages.get("Boundaries").contains("<td>Plane 1</td>"));
    }

    @Test
    public void g5LimitsOpenOnePagePerContributionInBindingOrder() throws Exception {
        Injector injector = (Injector) URGUI.bindServices(GenerationService.Generation.G5);
        // One workpiece is added: a sphere centred 0.1 m above the tool flange origin with a 0.05
        // m radius.
        setup(injector, GenerationService.Generation.G5).getComponent(WorkpieceConfiguration.class).setWorkpieces(Collections.singletonList(new Workpiece("Gripper",
                UUID.randomUUID(), new Sphere(new Vector3(0, 0, 0.1), Length.from(0.05, Length.Unit.SI)))));

        Map<String, String> pages = openActiveLimits(injector);

        assertEquals(Arrays.asList("Robot Limits", "Joint Position Range", "Joint Speed", "Planes", "Tool Position",
                "Tool Direction", "I/O", "Hardware", "Safe Home", "Three-Position Enabling"),
                new ArrayList<String>(pages.keySet()));
        assertTrue(pages.get("Robot Limits").contains(">321<"));
        String tool = pages.get("Tool Position");
        // The page shows these in millimetres: 0.05 m becomes 50.0, and the centre's 0.1 m becomes
        // 100.0.
        assertTrue(tool.contains("Gripper") && tool.contains(">50.0<") && tool.contains("0.0, 0.0, 100.0"));
        // No safe home position is set in the default setup.
        assertTrue(pages.get("Safe Home").contains("The Safe Home position is not set"));
    }

    @Test
    public void actionIconShowsTheActiveChecksum() throws Exception {
        Injector injector = (Injector) URGUI.bindServices(GenerationService.Generation.G5);
        // Computed from the same setup that setup() binds, so it matches the checksum the action
        // reads.
        SafetyChecksum active = ChecksumGenerator.generateCheckSum(setup(injector, GenerationService.Generation.G5));

        ShowActiveSafetyLimitsAction action = injector.get(ShowActiveSafetyLimitsAction.class);

        // "SmallIcon" is the Swing Action key for the small icon.
        SafetyChecksumIcon icon = (SafetyChecksumIcon) action.getValue("SmallIcon");
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, image.createGraphics(), 0, 0);
        // The icon is read as a square grid of ceil(sqrt(length)) columns. For example, 10
        // elements give 4 columns, and element 5 sits at column 1, row 1, sampled one pixel in
        // from that cell's top-left corner.
        int columns = (int) Math.ceil(Math.sqrt(active.getLength()));
        int cell = icon.getIconWidth() / columns;
        for (int i = 0; i < active.getLength(); i++) {
            Color background = new Color(image.getRGB((i % columns) * cell + 1, (i / columns) * cell + 1));
            assertEquals(active.getBackgroundColor(i), background);
        }
    }

    /**
     * A setup with the bundle's default components and a normal power limit of 321 W, made the
     * controller's active setup (with its checksum, by the generation's newest generator: no
     * installation is loaded to choose one).
     */
    private static SafetySetup setup(Injector injector, GenerationService.Generation generation) {
        // G5 gets the 5.5 generator with the G5 endian converter, and G3 gets the 3.2 generator.
        ChecksumGenerator.initializeChecksumGenerator(generation == GenerationService.Generation.G5 ? new SafetyChecksumGenerator_5_5(
                new SafetyEndianConverter.G5SafetyEndianConverter(), new RobotChecksum())
                : new SafetyChecksumGenerator_3_2(new RobotChecksum()));
        SafetySetup setup = injector.get(SafetySetup.class);
        SafetyLimitsComponent limits = setup.getComponent(SafetyLimitsComponent.class);
        // Of the two power values, 321 W is the one the pages are checked for.
        limits.setMaximumPower(new Limit<Power>(Power.from(321, Power.Unit.SI), Power.from(123, Power.Unit.SI)));
        // Rebinding the lookup makes this setup the one the action treats as the controller's.
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(setup));
        final SafetyChecksum checksum = ChecksumGenerator.generateCheckSum(setup);
        // The checksum is computed once, and the service returns that same object on every call.
        injector.bindInstance(ChecksumService.class, () -> checksum);
        return setup;
    }

    /**
     * Runs the action, reads the title and text of every pane of the dialog it opens, and closes the
     * dialog. No page may show a missing text ("!key!") or an unreplaced placeholder.
     */
    private static Map<String, String> openActiveLimits(Injector injector) throws Exception {
        final ShowActiveSafetyLimitsAction action = injector.get(ShowActiveSafetyLimitsAction.class);
        // The action runs off the test thread, so the test thread stays free to find and close the
        // dialog even if the call blocks while the dialog is open.
        Thread user = new Thread(() -> action.actionPerformed(null));
        user.start();
        JDialog dialog = null;
        // Polls every 100 ms, up to 100 times (about 10 s), keeping the last showing JDialog. If
        // none appears, dialog stays null and the following find fails.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isShowing()) {
                    dialog = (JDialog) each;
                }
            }
        }
        Map<String, String> pages = new LinkedHashMap<String, String>();
        // Titles come from the list named "panes". Each page is a JPanel named after its title,
        // whose first child is a JLabel holding the page's HTML.
        JList<?> titles = find(dialog, JList.class, each -> "panes".equals(each.getName()));
        for (int i = 0; i < titles.getModel().getSize(); i++) {
            String title = titles.getModel().getElementAt(i).toString();
            JPanel pane = find(dialog, JPanel.class, each -> title.equals(each.getName()));
            String html = ((JLabel) pane.getComponent(0)).getText();
            // (?s) lets the dot match newlines so the check covers multi-line HTML. Any "!word!"
            // or "{" fails the test, with the HTML as the message.
            assertFalse(html, html.matches("(?s).*![A-Za-z0-9_]+!.*") || html.contains("{"));
            pages.put(title, html);
        }
        final AbstractButton close = find(dialog, AbstractButton.class, each -> "Close".equals(((AbstractButton) each).getText()));
        // The click runs on the event dispatch thread, and invokeAndWait waits for it to finish.
        SwingUtilities.invokeAndWait(close::doClick);
        // Waits up to 5 s for the action's thread to return once the dialog is closed.
        user.join(5000);
        assertFalse(user.isAlive());
        return pages;
    }

    /** The first component of the type inside the container that passes the test. */
    private static <T> T find(Container container, Class<T> type, Predicate<Component> test) {
        // Checks each child before descending into it, so a matching container wins over any match
        // inside it. Returns null when nothing matches.
        for (Component each : container.getComponents()) {
            if (type.isInstance(each) && test.test(each)) {
                return type.cast(each);
            }
            if (each instanceof Container) {
                T found = find((Container) each, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
