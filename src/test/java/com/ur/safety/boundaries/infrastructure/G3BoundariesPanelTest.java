/*
 * Drives the G3 Boundaries tab through its Swing components and checks what lands in the safety
 * boundaries of the fixture's setup. Each test builds a panel from the G3Screens fixture, a
 * feature lookup that scans the features container by UUID, and an installation stub that answers
 * any component request with that container. It then activates the panel, edits combo boxes and
 * text fields, and reads plane 0 or the tool orientation limit back. Components are found either
 * by name through G3Screens.find or by the field helper below.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.resources.ImageResource;
import com.ur.safety.G3Screens;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.util.Predicate;

import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The Boundaries tab: a plane copied from a feature, with its mode and displacement, is kept.
 */
public class G3BoundariesPanelTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own fixture; release frees
     * it afterwards.
     */
    private final G3Screens screens = new G3Screens();

    @After
    public void release() {
        screens.release();
    }
    private final SetupFeatureContainerNode features = new SetupFeatureContainerNode();
    private final PlaneSpatialFeature table = new PlaneSpatialFeature("Table", true);

    /**
     * A linear scan over every defined feature; an unknown id yields null.
     */
    private final FeaturesLookup featuresLookup = new FeaturesLookup() {
        @Override
        public GeomFeature getFeatureByUUID(UUID id) {
            for (GeomFeature each : features.getAllDefinedGeomFeatures()) {
                if (each.getUUID().equals(id)) {
                    return each;
                }
            }
            return null;
        }

        @Override
        public Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate) {
            // Any call the panel makes here fails the test at once.
            throw new UnsupportedOperationException();
        }
    };

    private final InstallationComponentLookup installation = new InstallationComponentLookup() {
        @Override
        public boolean hasInstallation() {
            // Reports an installation as present and answers every component type with the
            // features container; type.cast throws ClassCastException when the container is not of
            // the requested type.
            return true;
        }

        @Override
        public <T> T getComponent(Class<T> type) {
            return type.cast(features);
        }
    };

    /** The first text field of that kind without a name: the displacement or the plane's name. */
    private static <T extends JTextField> T field(Container container, Class<T> type) {
        // Depth-first in child order. getClass() == type matches the exact class only, so a search
        // for JTextField skips JFormattedTextField and reaches the name field, not the
        // displacement; null when nothing matches.
        for (Component each : container.getComponents()) {
            if (each.getClass() == type && each.getName() == null) {
                return type.cast(each);
            }
            T found = each instanceof Container ? field((Container) each, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPlaneCopiedFromAFeatureWithModeAndDisplacementIsKept() {
        features.addFeature(table);
        // Tracking lets the fixture release the panel after the test.
        G3BoundariesPanel panel = screens.track(new G3BoundariesPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup, featuresLookup,
                new Boundaries3DViewPanel.G3Boundaries3DViewPanel(screens.lookup), installation));
        panel.activate();
        BoundaryPlane plane = screens.setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(0);

        ((JComboBox) G3Screens.find(panel, "planeFeaturesCombobox.BoundariesPanel")).setSelectedItem(table);
        // The feature was already chosen in the features combo box, which is found by name and
        // cast, so plane 0 is expected to take its UUID.
        JComboBox mode = G3Screens.find(panel, "planeSafetyModeCombobox.BoundariesPanel");
        mode.setSelectedItem(SafetyLimitMode.NORMAL);
        JFormattedTextField displacement = field(panel, JFormattedTextField.class);
        displacement.setText("100");
        // postActionEvent commits the text as Enter would; the entered 100 is stored as 0.1 below,
        // the value divided by 1000.
        displacement.postActionEvent();
        JTextField name = field(panel, JTextField.class);
        name.setText("Table edge");
        name.postActionEvent();

        assertFalse(plane.isUndefined());
        assertEquals(table.getUUID(), plane.getSourceFeatureId());
        assertEquals(SafetyLimitMode.NORMAL, plane.getSafetyMode());
        assertEquals(0.1, plane.getDisplacement(), 1e-9);
        assertEquals("Table edge", plane.getName());

        // No error icon before the bad entry; after it the form error icon must appear.
        assertNull(screens.icons.get(panel));
        ((JTextField) G3Screens.find(panel, "toolBoundaryDeaviationInputField.BoundariesPanel")).setText("999");
        // Only setText was called, with no action event, so the icon follows the text as it
        // changes and not on commit.
        assertEquals(ImageResource.formError(), screens.icons.get(panel));

        // Locking safety must disable both the mode combo box and the displacement field.
        screens.lock.lockSafety();
        assertFalse(mode.isEnabled());
        assertFalse(displacement.isEnabled());
    }

    @Test
    public void theToolLimitClickedTwiceStillTakesItsDeviation() {
        G3BoundariesPanel panel = screens.track(new G3BoundariesPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup, featuresLookup,
                new Boundaries3DViewPanel.G3Boundaries3DViewPanel(screens.lookup), installation));
        panel.activate();
        // The tool limit panel is reached by climbing from its visibility toggle and is clicked
        // twice; the deviation typed afterwards must still reach the limit.
        Component tool = SwingUtilities.getAncestorOfClass(BoundaryToolOrientationLimitPanel.class,
                G3Screens.find(panel, "toolVisibilityToggle.BoundariesPanel"));
        for (int i = 0; i < 2; i++) {
            tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
        JTextField deviation = G3Screens.find(panel, "toolBoundaryDeaviationInputField.BoundariesPanel");
        deviation.setText("30");
        deviation.postActionEvent();

        ToolOrientationLimit limit = screens.setup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
        // The 30 entered is stored in radians, toRadians(30) ≈ 0.5236.
        assertEquals(Math.toRadians(30), limit.getMaximumTcpOrientationDeviation(), 1e-9);
    }
}
