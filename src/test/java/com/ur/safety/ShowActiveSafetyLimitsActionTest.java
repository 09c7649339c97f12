package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.math.Length;
import com.ur.math.Power;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.boundaries.domain.BoundariesToHTMLConverter;
import com.ur.safety.boundaries.domain.exposed.BoundariesContribution;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.infrastructure.G3GeneralLimitsHtmlRenderer;
import com.ur.safety.generallimits.infrastructure.G5GeneralLimitsHtmlRenderer;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.io.G3IOConfigurationToHtmlRenderer;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.G5IOConfigurationToHtmlRenderer;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.jointlimits.JointLimitsToHtmlRenderer;
import com.ur.safety.jointlimits.JointPositionToHtmlRenderer;
import com.ur.safety.jointlimits.JointSpeedToHtmlRenderer;
import com.ur.safety.misc.MiscConfigurationToHtmlRenderer;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.safehome.SafeHomeToHtmlRenderer;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingToHtmlRenderer;
import com.ur.safety.toolorientation.domain.ToolOrientationToHtmlRenderer;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.ToolDefinitionToHtmlRenderer;
import com.ur.safety.workpiece.domain.WorkpieceContribution;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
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
 * the page renderers bound as the bundle binds them.
 */
public class ShowActiveSafetyLimitsActionTest {

    @After
    public void resetGenerator() {
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    @Test
    public void g3LimitsOpenOnePagePerContributionInBindingOrder() throws Exception {
        Injector injector = injector(460, setup(new G3SafetyIOConfiguration(), BoundariesContribution.createG3Contribution()));
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G3GeneralLimitsHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointLimitsToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G3Contribution.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G3IOConfigurationToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G3Contribution.class);

        Map<String, String> pages = openActiveLimits(injector);

        assertEquals(Arrays.asList("General Limits", "Joint Limits", "Boundaries", "Safety I/O", "Misc Setup"),
                new ArrayList<String>(pages.keySet()));
        assertTrue(pages.get("General Limits").contains(">321<"));
        assertTrue(pages.get("Boundaries").contains("<td>Plane 1</td>"));
        assertTrue(pages.get("Joint Limits").contains("180 \u00b0/s") && pages.get("Joint Limits").contains("-360 &ndash; 360"));
    }

    @Test
    public void g5LimitsOpenOnePagePerContributionInBindingOrder() throws Exception {
        SafetySetup setup = setup(new G5SafetyIOConfiguration(), BoundariesContribution.createG5Contribution(),
                new WorkpieceContribution(), new SafeHomeContribution());
        setup.getComponent(WorkpieceConfiguration.class).setWorkpieces(Collections.singletonList(new Workpiece("Gripper",
                UUID.randomUUID(), new Sphere(new Vector3(0, 0, 0.1), Length.from(0.05, Length.Unit.SI)))));
        Injector injector = injector(600, setup);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G5GeneralLimitsHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointPositionToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointSpeedToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G5Contribution.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolDefinitionToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolOrientationToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G5IOConfigurationToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G5Contribution.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, SafeHomeToHtmlRenderer.class);
        injector.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ThreePositionEnablingToHtmlRenderer.class);

        Map<String, String> pages = openActiveLimits(injector);

        assertEquals(Arrays.asList("Robot Limits", "Joint Position Range", "Joint Speed", "Planes", "Tool Position",
                "Tool Direction", "I/O", "Hardware", "Safe Home", "Three-Position Enabling"),
                new ArrayList<String>(pages.keySet()));
        assertTrue(pages.get("Robot Limits").contains(">321<"));
        String tool = pages.get("Tool Position");
        assertTrue(tool.contains("Gripper") && tool.contains(">50.0<") && tool.contains("0.0, 0.0, 100.0"));
        assertTrue(pages.get("Safe Home").contains("The Safe Home position is not set"));
    }

    @Test
    public void actionIconShowsTheActiveChecksum() throws Exception {
        ChecksumGenerator.initializeChecksumGenerator(new SafetyChecksumGenerator_5_5(
                new SafetyEndianConverter.G5SafetyEndianConverter(), new RobotChecksum()));
        SafetySetup setup = setup(new G5SafetyIOConfiguration(), BoundariesContribution.createG5Contribution(),
                new WorkpieceContribution(), new SafeHomeContribution());
        SafetyChecksum active = ChecksumGenerator.generateCheckSum(setup);

        ShowActiveSafetyLimitsAction action = injector(600, setup).get(ShowActiveSafetyLimitsAction.class);

        SafetyChecksumIcon icon = (SafetyChecksumIcon) action.getValue("SmallIcon");
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, image.createGraphics(), 0, 0);
        int columns = (int) Math.ceil(Math.sqrt(active.getLength()));
        int cell = icon.getIconWidth() / columns;
        for (int i = 0; i < active.getLength(); i++) {
            Color background = new Color(image.getRGB((i % columns) * cell + 1, (i / columns) * cell + 1));
            assertEquals(active.getBackgroundColor(i), background);
        }
    }

    private static SafetySetup setup(final SafetyIOConfiguration io, SafetySetupContribution... more) {
        List<SafetySetupContribution> contributions = new ArrayList<SafetySetupContribution>(Arrays.asList(
                new VersionContribution(new SafetyControlBoardVersionSite()), new SafetyMiscContribution(),
                new IOContribution(() -> io), new ThreePositionEnablingContribution()));
        contributions.addAll(Arrays.asList(more));
        SafetySetup setup = new SafetySetup(new SafetyControlBoardVersionSite(), new HashSet<SafetySetupContribution>(contributions));
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        double[] speeds = {Math.PI, Math.PI, Math.PI, Math.PI, Math.PI, Math.PI};
        double[] max = {2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI};
        double[] min = {-2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI, -2 * Math.PI};
        limits.initJointsLimitstoDefaultValues(new JointConfigurationSettings(speeds, min, max, false));
        limits.setMaximumPower(new Limit<Power>(Power.from(321, Power.Unit.SI), Power.from(123, Power.Unit.SI)));
        setup.setComponent(SafetyLimitsComponent.class, limits);
        return setup;
    }

    private static Injector injector(int panelWidth, SafetySetup controllerSetup) {
        Injector injector = new Injector();
        injector.bindClass(SafetyTextResource.class, SafetyTextResourceImpl.class);
        injector.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(panelWidth));
        injector.bindInstance(SafetySettingsLookupService.class, ControllerSetups.lookup(controllerSetup));
        final SafetyChecksum checksum = ChecksumGenerator.generateCheckSum(controllerSetup);
        injector.bindInstance(ChecksumService.class, () -> checksum);
        return injector;
    }

    /**
     * Runs the action, reads the title and text of every pane of the dialog it opens, and closes the
     * dialog. No page may show a missing text ("!key!") or an unreplaced placeholder.
     */
    private static Map<String, String> openActiveLimits(Injector injector) throws Exception {
        final ShowActiveSafetyLimitsAction action = injector.get(ShowActiveSafetyLimitsAction.class);
        Thread user = new Thread(() -> action.actionPerformed(null));
        user.start();
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isShowing()) {
                    dialog = (JDialog) each;
                }
            }
        }
        Map<String, String> pages = new LinkedHashMap<String, String>();
        JList<?> titles = find(dialog, JList.class, each -> "panes".equals(each.getName()));
        for (int i = 0; i < titles.getModel().getSize(); i++) {
            String title = titles.getModel().getElementAt(i).toString();
            JPanel pane = find(dialog, JPanel.class, each -> title.equals(each.getName()));
            String html = ((JLabel) pane.getComponent(0)).getText();
            assertFalse(html, html.matches("(?s).*![A-Za-z0-9_]+!.*") || html.contains("{"));
            pages.put(title, html);
        }
        final AbstractButton close = find(dialog, AbstractButton.class, each -> "Close".equals(((AbstractButton) each).getText()));
        SwingUtilities.invokeAndWait(close::doClick);
        user.join(5000);
        assertFalse(user.isAlive());
        return pages;
    }

    /** The first component of the type inside the container that passes the test. */
    private static <T> T find(Container container, Class<T> type, Predicate<Component> test) {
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
