/*
 * Declares one binding per general limit, each taking the normal and the reduced field of that
 * limit so that both get the same accepted range.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.swing.number.NumberField;

/**
 * Binds the range each general limit accepts to its normal and reduced field.
 */
public interface GeneralLimitsInputBinder {

    void bindMaxPower(NumberField normal, NumberField reduced);

    void bindMaxMomentum(NumberField normal, NumberField reduced);

    void bindMaxStoppingTime(NumberField normal, NumberField reduced);

    void bindMaxStoppingDistance(NumberField normal, NumberField reduced);

    void bindMaxTcpSpeed(NumberField normal, NumberField reduced);

    /**
     * The force bindings take a lower bound that the implementation reads from the robot's tool
     * configuration when the binding is made.
     */
    void bindMaxTcpForce(NumberField normal, NumberField reduced);

    void bindMaxElbowSpeed(NumberField normal, NumberField reduced);

    void bindMaxElbowForce(NumberField normal, NumberField reduced);
}
