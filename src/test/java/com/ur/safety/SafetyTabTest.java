/*
 * Builds the G3 safety tab by hand from the G3Screens fixtures: its lock, lookup, view context,
 * version site, robot and joints. Two lookups are stubbed: one finds no features, and one hands
 * out a fresh feature container node for any component type. The misc panel goes into the common
 * panel, the common panel goes into the G3 tab panel together with a ToolbarSite, and SafetyTab
 * wraps that. Enter and exit on the tab then drive the toolbar's visibility and the lock, while
 * enableMiscSetupTab adds or removes a fifth tab in the common panel's tabbed pane.
 */
package com.ur.safety;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.system.ShutdownService;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.hardware.G3HardwareSetupCheckboxesContribution;
import com.ur.safety.misc.G3MiscSetupPanel;
import com.ur.safety.security.SafetyPasswordPanel;
import com.ur.swing.ToolbarSite;
import com.ur.util.Predicate;

import gui.installation.RobotInstallationLookupService;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;

import java.awt.Container;
import java.util.Collections;
import java.util.UUID;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The G3 safety node opens the safety tab: the password and Apply in the toolbar, the four tabs
 * and the Misc tab when it is switched on; leaving the tab locks safety again.
 */
public class SafetyTabTest {

    /**
     * A fixture shared by the test and released after it.
     */
    private final G3Screens screens = new G3Screens();

    @After
    public void release() {
        screens.release();
    }

    @Test
    public void theSafetyNodeOpensTheTab() {
        // The setup tree node opens SafetyTab as its card.
        assertEquals(SafetyTab.class, new SetupSafetyTabTreeNode().getCardClass());

        // A feature lookup that finds nothing: null for any UUID and an empty list for any
        // predicate.
        FeaturesLookup noFeatures = new FeaturesLookup() {
            @Override
            public GeomFeature getFeatureByUUID(UUID id) {
                return null;
            }

            @Override
            public Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate) {
                return Collections.emptyList();
            }
        };
        // Reports an installation and casts a new SetupFeatureContainerNode to whatever type is
        // asked for, so asking for any type that node is not fails with ClassCastException.
        InstallationComponentLookup installation = new InstallationComponentLookup() {
            @Override
            public boolean hasInstallation() {
                return true;
            }

            @Override
            public <T> T getComponent(Class<T> type) {
                return type.cast(new SetupFeatureContainerNode());
            }
        };
        // The same text resource the panels use also supplies the expected Misc tab title.
        SafetyTextResource text = screens.viewContext.getTextResource(SafetyTextResource.class);
        // The misc panel gets a robot installation site with no elements.
        G3MiscSetupPanel misc = new G3MiscSetupPanel(new G3HardwareSetupCheckboxesContribution(screens.lookup, text), screens.lock, screens.lookup,
                new RobotInstallationLookupService(new RobotInstallationSite(Collections.emptySet(), Collections.emptySet())), new ShutdownService(), screens.viewContext);
        G3SafetyTabPanelCommon common = new G3SafetyTabPanelCommon(screens.lock, screens.lookup, noFeatures, new IOService(), screens.viewContext,
                screens.versionSite, new Boundaries3DViewPanel.G3Boundaries3DViewPanel(screens.lookup), misc, installation, screens.robot, G3Screens.JOINTS);
        ToolbarSite toolbar = new ToolbarSite();
        SafetyTab tab = new SafetyTab(new G3SafetyTabPanel(common, toolbar, screens.lock, screens.lookup, new PasswordManager(),
                screens.viewContext.getHelpIdAssigner(), screens.viewContext));

        // Entering shows the toolbar, and the password panel is the first child of the toolbar's
        // first container.
        tab.enter(null);
        assertTrue(toolbar.isVisible());
        assertTrue(((Container) toolbar.getComponent(0)).getComponent(0) instanceof SafetyPasswordPanel);
        JTabbedPane tabs = G3Screens.find(common, G3SafetyTabPanelCommon.TABBED_PANE_NAME);
        // Four tabs exist by default. Switching Misc on adds it as the fifth tab, at index 4, and
        // switching it off removes it again.
        assertEquals(4, tabs.getTabCount());
        tab.enableMiscSetupTab(true);
        assertEquals(5, tabs.getTabCount());
        assertEquals(text.safetyTabMiscSetup(), tabs.getTitleAt(4));
        tab.enableMiscSetupTab(false);
        assertEquals(4, tabs.getTabCount());

        // Exiting the tab locks safety and hides the toolbar.
        tab.exit();
        assertTrue(screens.lock.isLocked());
        // Misc is switched on again while the tab is exited, so the tabs handed to the fixture
        // include it.
        tab.enableMiscSetupTab(true);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screens.track(tabs.getComponentAt(i));
        }
        // The toolbar stays hidden after exit even though the tabs changed.
        assertFalse(toolbar.isVisible());
        // Re-entering shows the toolbar again together with its first component.
        tab.enter(null);
        assertTrue(toolbar.isVisible() && toolbar.getComponent(0).isVisible());
    }
}
