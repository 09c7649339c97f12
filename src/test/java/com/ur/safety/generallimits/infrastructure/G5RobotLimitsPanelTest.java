/*
 * Builds the G5 robot limits panel through its non-public constructor, places it in the card that
 * owns the Apply button, and drives its power field. The test checks that a valid custom value
 * reaches the setup and enables Apply, while an out-of-range value disables Apply and leaves the
 * setup unchanged.
 */
package com.ur.safety.generallimits.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.math.Power;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.safety.ControllerSetups;
import com.ur.safety.ErrorablePanel;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyControlsCard;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinder;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinderImpl;
import com.ur.safety.generallimits.externalapi.GeneralLimitsPresenter;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;

import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

public class G5RobotLimitsPanelTest {

    @Test
    public void aCustomPowerLimitIsKeptAndAnOutOfRangeOneBlocksApplyAndIsNotKept() throws Exception {
        SafetyLimitsComponent limits = new SafetyLimitsComponent();
        SafetySettingsLookupService lookup = LocalSetups.lookup(ControllerSetups.setupWith(limits));
        SafetyLock lock = LocalSetups.lock();
        ViewContext viewContext = LocalSetups.viewContext();
        // The constructor is fetched by its parameter types and made accessible because it is not
        // public.
        Constructor<G5RobotLimitsPanel> constructor = G5RobotLimitsPanel.class.getDeclaredConstructor(GeneralLimitsPresenter.class,
                ShowIcon.class, GeneralLimitsInputBinder.class, ViewContext.class, HelpIdAssigner.class);
        constructor.setAccessible(true);
        // The icon display does nothing; the field's own hasError is checked instead.
        G5RobotLimitsPanel panel = constructor.newInstance(new GeneralLimitsPresenter(lookup, lock, new RobotConfigurationProvider()), new ShowIcon() {
            public void show(Icon icon, Component component) {
            }

            public void clearIcon(Component component) {
            }
        }, new GeneralLimitsInputBinderImpl(LocalSetups.texts(), new RobotConfigurationProvider()), viewContext, new HelpIdAssigner());
        ErrorablePanel errorablePanel = new ErrorablePanel();
        errorablePanel.addCardPanel(new G5RobotLimitsCardPanel(panel));
        // The Apply button is found inside a SafetyControlsCard built around the same lock, lookup
        // and card panel.
        JButton apply = LocalSetups.find(new SafetyControlsCard(lock, lookup, errorablePanel, new HelpIdAssigner(), viewContext),
                SafetyControlsCard.APPLY_SETTINGS, JButton.class);
        // Activates the card panel before any state is checked.
        errorablePanel.enterActiveChild(null);
        NumberField power = LocalSetups.find(panel, GeneralLimitsPanel.POWER_NORMAL_MODE, NumberField.class);
        // While the lock is locked, both Apply and the power field are disabled.
        assertFalse(apply.isEnabled());
        assertFalse(power.isEnabled());

        lock.unlockSafety();
        // Choosing custom settings is what enables the power field once the lock is unlocked.
        LocalSetups.find(panel, G5RobotLimitsPanel.CUSTOM_SETTINGS_RADIO_BUTTON, JRadioButton.class).doClick();
        assertTrue(power.isEnabled());
        power.setText("500");
        power.postActionEvent();
        assertEquals(500.0, limits.getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
        // A committed valid change enables Apply.
        assertTrue(apply.isEnabled());

        power.setText("5000");
        // Text alone marks 5000 as an error and disables Apply before any commit.
        assertTrue(power.hasError());
        assertFalse(apply.isEnabled());
        power.postActionEvent();
        // Committing the out-of-range value leaves the setup at 500, and Apply stays disabled.
        assertEquals(500.0, limits.getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
        assertFalse(apply.isEnabled());
    }
}
