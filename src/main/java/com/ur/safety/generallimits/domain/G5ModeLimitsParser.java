package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

/**
 * Tool speed, tool force, elbow speed, elbow force, stopping distance, stopping time, power and
 * momentum, eight doubles in SI units.
 */
public class G5ModeLimitsParser implements ModeLimitsParser {

    @Override
    public void parse(DataInput input, SafetyLimits limits) throws IOException {
        // This is the message's field order. Power and momentum move from third and fourth in the
        // older layout to seventh and eighth here, so the two parsers cannot share one sequence.
        limits.setMaxToolSpeed(input.readDouble());
        limits.setMaxToolForce(input.readDouble());
        limits.setMaxElbowSpeed(input.readDouble());
        limits.setMaxElbowForce(input.readDouble());
        limits.setMaxStoppingDistance(input.readDouble());
        limits.setMaxStoppingTime(input.readDouble());
        limits.setMaxPower(input.readDouble());
        limits.setMaxMomentum(input.readDouble());
    }
}
