/*
 * Drives GeneralLimitsPresenter against an in-memory setup and a recording view. It checks that
 * presets and custom limits go into the SafetyLimitsComponent and the view, and that the safety
 * lock gates input. It also checks that leaving custom values for a preset depends on the view's
 * consent answer.
 */
package com.ur.safety.generallimits.externalapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.safety.ControllerSetups;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.security.SafetyLock;

import org.junit.Test;

public class GeneralLimitsPresenterTest {

    private final SafetyLimitsComponent limits = new SafetyLimitsComponent();
    private final SafetySetup setup = ControllerSetups.setupWith(limits);
    private final SafetyLock lock = LocalSetups.lock();
    /**
     * The presenter reads the setup only through the lookup built from setup, so changes it makes
     * show up in limits.
     */
    private final GeneralLimitsPresenter presenter = new GeneralLimitsPresenter(LocalSetups.lookup(setup), lock, new RobotConfigurationProvider());
    private final View view = new View();

    @Test
    public void presetsAndACustomPowerLimitGoIntoTheSetup() {
        presenter.setView(view);
        presenter.activate();
        // After activate, the view shows DEFAULT_MODE and input stays disabled while the lock is
        // locked.
        assertEquals(GeneralLimitsMode.DEFAULT_MODE, view.mode);
        assertFalse(view.enabled);

        lock.unlockSafety();
        // Unlocking the lock alone enables the view's inputs, so the presenter follows the lock's
        // state.
        assertTrue(view.enabled);
        presenter.setFactoryPreset(GeneralLimitsMode.LEAST_RESTRICTED_MODE);
        assertEquals(1000.0, limits.getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
        // The preset's 1000 reaches both the setup component and the view's base values.
        assertEquals(1000.0, view.power.getNormalValue().getIn(Power.Unit.SI), 1e-9);

        presenter.setPower(new Limit<Power>(Power.from(500, Power.Unit.SI), Power.from(200, Power.Unit.SI)));
        assertEquals(500.0, limits.getMaximumPower().getNormalValue().getIn(Power.Unit.SI), 1e-9);
        // A power limit that no preset uses (500 normal, 200 reduced) makes the setup read as
        // CUSTOMIZED_MODE.
        assertEquals(GeneralLimitsMode.CUSTOMIZED_MODE, GeneralLimitsMode.getMode(setup));
    }

    @Test
    public void leavingCustomValuesForAPresetNeedsTheUsersConsent() {
        presenter.setView(view);
        presenter.setPower(new Limit<Power>(Power.from(500, Power.Unit.SI), Power.from(200, Power.Unit.SI)));

        view.consent = false;
        // canSwitchToFactoryPreset returns the view's confirmLossOfCustomizedSettings answer once
        // custom values exist.
        assertFalse(presenter.canSwitchToFactoryPreset());
        view.consent = true;
        assertTrue(presenter.canSwitchToFactoryPreset());
        presenter.selectFactoryPreset();
        // Selecting the factory preset turns the custom setup back into DEFAULT_MODE.
        assertEquals(GeneralLimitsMode.DEFAULT_MODE, GeneralLimitsMode.getMode(setup));
    }

    /**
     * Records only the mode, enablement, consent answer and power limit the presenter pushes; the
     * other setters ignore their arguments.
     */
    private static class View implements GeneralLimitsView {
        GeneralLimitsMode mode;
        boolean enabled;
        boolean consent;
        Limit<Power> power;

        public void selectGeneralLimitsMode(GeneralLimitsMode mode) {
            this.mode = mode;
        }

        public void setReduceMode(boolean reducedModeDefined) {
        }

        public void setBaseValues(Limit<Power> power, Limit<Momentum> momentum, Limit<Length> stoppingDistance, Limit<Time> stoppingTime) {
            this.power = power;
        }

        public void setToolValues(Limit<Speed> speed, Limit<Force> force) {
        }

        public void setElbowValues(Limit<Speed> speed, Limit<Force> force) {
        }

        public void enableInputs(boolean enablementState) {
            enabled = enablementState;
        }

        public boolean confirmLossOfCustomizedSettings() {
            return consent;
        }
    }
}
