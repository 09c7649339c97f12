package com.ur.safety.generallimits.externalapi;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;

/**
 * What the general limits presenter shows: the preset or custom choice, the limit values of both
 * modes, and whether they may be edited.
 */
public interface GeneralLimitsView {

    /**
     * The presenter calls this after setting the values, so a selected preset shows over current
     * values.
     */
    void selectGeneralLimitsMode(GeneralLimitsMode mode);

    /**
     * This is false when the safety setup has no reduced mode defined.
     */
    void setReduceMode(boolean reducedModeDefined);

    void setBaseValues(Limit<Power> power, Limit<Momentum> momentum, Limit<Length> stoppingDistance, Limit<Time> stoppingTime);

    void setToolValues(Limit<Speed> speed, Limit<Force> force);

    void setElbowValues(Limit<Speed> speed, Limit<Force> force);

    /**
     * This is false while the safety lock is locked. It is called on each refresh and each lock
     * change.
     */
    void enableInputs(boolean enablementState);

    /**
     * Asks the user whether the customized values may be replaced by a preset.
     */
    boolean confirmLossOfCustomizedSettings();
}
