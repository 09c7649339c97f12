package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the general limits of one mode from a safety setup message. The limits carried differ by
 * generation.
 */
public interface ModeLimitsParser {

    /**
     * Reads exactly the doubles of its generation's layout, leaving the input at the field that
     * follows. Input that ends early fails with an IOException.
     */
    void parse(DataInput input, SafetyLimits limits) throws IOException;
}
