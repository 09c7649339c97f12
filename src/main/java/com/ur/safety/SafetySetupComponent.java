package com.ur.safety;

import java.beans.PropertyChangeListener;

/**
 * One part of the safety setup (limits, planes, I/O, ...), created, read and written by its
 * {@link SafetySetupContribution}.
 */
public interface SafetySetupComponent {

    /**
     * True when this component gives the robot a way into reduced mode (a trigger plane, a
     * reduced mode input, ...).
     */
    boolean isReducedModeDefined();

    /**
     * The listener is told of changes to the component's values.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Takes the same listener instance that was given to addPropertyChangeListener.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Like equals, but compares everything the component holds, also what equals leaves out.
     */
    boolean completelyEquals(Object other);
}
