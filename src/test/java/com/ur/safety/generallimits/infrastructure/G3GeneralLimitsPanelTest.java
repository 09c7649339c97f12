/*
 * Drives the G3 General Limits tab through its Swing widgets on a G3Screens fixture. The test
 * moves the preset slider, edits an advanced force field, and checks that the setup's limits, the
 * field text, the error icon and enablement follow the changes and the lock.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.safety.G3Screens;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;

import com.ur.swing.units.Units;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The General Limits tab: the preset slider, the advanced values, the error icon and the lock.
 */
public class G3GeneralLimitsPanelTest {

    private final G3Screens screens = new G3Screens();

    @After
    public void release() {
        // Releases the fixture after each test, including a failing one.
        screens.release();
    }

    /**
     * Collects label texts depth-first through the component tree; labels are not searched
     * further, so only Containers that are not labels are entered.
     */
    private static List<String> texts(Container container) {
        List<String> result = new ArrayList<String>();
        for (Component each : container.getComponents()) {
            if (each instanceof JLabel) {
                result.add(((JLabel) each).getText());
            } else if (each instanceof Container) {
                result.addAll(texts((Container) each));
            }
        }
        return result;
    }

    @Test
    public void presetsAndAdvancedValuesChangeTheLimitsWhileUnlocked() {
        // Applying the default preset first fixes the slider's starting position at 3.
        GeneralLimitsMode.DEFAULT_MODE.applyPreset(screens.setup);
        G3GeneralLimitsPanel panel = screens.track(new G3GeneralLimitsPanel(screens.lock, screens.viewContext, screens.showIcon, screens.lookup, screens.robot));
        panel.activate();
        JSlider slider = G3Screens.find(panel, GeneralLimitsPanel.LIMITS_MODE_SELECTOR);
        assertEquals(3, slider.getValue());

        // Position 1 selects MOST_RESTRICTED_MODE, whose tool force of 100 N the next assertions
        // check.
        slider.setValue(1);
        SafetyLimits normal = screens.setup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        assertEquals(GeneralLimitsMode.MOST_RESTRICTED_MODE, GeneralLimitsMode.getMode(screens.setup));
        assertEquals(100.0, normal.getMaxToolForce(), 1e-9);
        // The basic mode summary shows the preset's values.
        assertTrue(texts(panel).contains("100 " + Units.getText().unitN()));

        ((JButton) G3Screens.find(panel, GeneralLimitsPanel.ADVANCED_MODE_TOGGLE)).doClick();
        JTextField force = G3Screens.find(panel, GeneralLimitsPanel.FORCE_NORMAL_MODE);
        assertEquals("100", force.getText());
        force.setText("130");
        // Setting the text alone does not change the limit; the action event commits 130 to the
        // setup.
        force.postActionEvent();
        assertEquals(130.0, normal.getMaxToolForce(), 1e-9);
        // The field follows the setup when the limit changes elsewhere.
        normal.setMaxToolForce(140);
        assertEquals("140", force.getText());

        assertNull(screens.icons.get(panel));
        // Only the text is set here, with no action event, yet the error icon appears, so an
        // out-of-range value is flagged while it is typed.
        force.setText("400");
        assertEquals(ImageResource.formError(), screens.icons.get(panel));

        // Locking disables both the field and the slider.
        screens.lock.lockSafety();
        assertFalse(force.isEnabled());
        assertFalse(slider.isEnabled());
    }
}
