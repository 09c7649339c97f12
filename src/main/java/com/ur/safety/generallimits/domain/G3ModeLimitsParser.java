package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

/**
 * Tool speed, tool force, power and momentum, four doubles in SI units.
 */
public class G3ModeLimitsParser implements ModeLimitsParser {

    @Override
    public void parse(DataInput input, SafetyLimits limits) throws IOException {
        // This order is the message's field order. Reading one value out of turn shifts every
        // later value.
        limits.setMaxToolSpeed(input.readDouble());
        limits.setMaxToolForce(input.readDouble());
        limits.setMaxPower(input.readDouble());
        limits.setMaxMomentum(input.readDouble());
    }
}
