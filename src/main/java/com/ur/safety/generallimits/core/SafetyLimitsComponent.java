/*
 * Holds the safety setup's general limits as eight normal/reduced Limit pairs, a per-joint flag
 * saying whether position limits apply, and two SafetyLimits views that carry each mode's joint
 * speeds and positions. Every setter swaps in a new value and fires a PropertyChangeEvent through
 * one shared change support. Listeners added here are also added to both views, so one
 * registration hears changes from all three. Joint position queries go through the chosen mode's
 * view, and the combined queries intersect the two modes' ranges.
 */
package com.ur.safety.generallimits.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

/**
 * The general limits (tool, elbow, stopping, power, momentum) as normal/reduced pairs, and the
 * joint limits of each mode, kept in a {@link SafetyLimits} view per mode.
 */
public class SafetyLimitsComponent implements SafetySetupComponent, PropertyChangeSite {

    /**
     * These are defaults in SI units, normal then reduced: tool speed 1.5 and 0.75, tool force 150
     * and 120. All eight pairs equal the DEFAULT_MODE table, so getMode reports that preset for a
     * fresh component.
     */
    private Limit<Speed> maximumToolSpeed = new Limit<Speed>(Speed.from(1.5, Speed.Unit.SI), Speed.from(0.75, Speed.Unit.SI));
    private Limit<Force> maximumToolForce = new Limit<Force>(Force.from(150, Force.Unit.SI), Force.from(120, Force.Unit.SI));
    private Limit<Speed> maximumElbowSpeed = new Limit<Speed>(Speed.from(1.5, Speed.Unit.SI), Speed.from(0.75, Speed.Unit.SI));
    private Limit<Force> maximumElbowForce = new Limit<Force>(Force.from(150, Force.Unit.SI), Force.from(120, Force.Unit.SI));
    private Limit<Length> maximumStoppingDistance = new Limit<Length>(Length.from(0.5, Length.Unit.SI), Length.from(0.3, Length.Unit.SI));
    private Limit<Time> maximumStoppingTime = new Limit<Time>(Time.from(0.4, Time.Unit.SI), Time.from(0.3, Time.Unit.SI));
    private Limit<Power> maximumPower = new Limit<Power>(Power.from(300, Power.Unit.SI), Power.from(200, Power.Unit.SI));
    private Limit<Momentum> maximumMomentum = new Limit<Momentum>(Momentum.create(25, Momentum.Unit.SI), Momentum.create(10, Momentum.Unit.SI));

    /**
     * Per joint: whether its position limits apply at all.
     */
    private final boolean[] withPositionLimits = new boolean[JointType.values().length];

    /**
     * Each view is built with this component before the constructor body runs. getSafetyLimits
     * picks between the two views by mode.
     */
    private final SafetyLimits normalLimits = new SafetyLimits.NormalSafetyLimits(this);
    private final SafetyLimits reducedLimits = new SafetyLimits.ReducedSafetyLimits(this);

    private final transient URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

    public SafetyLimitsComponent() {
        // A new boolean array starts all false, so without this fill no joint would have position
        // limits; here every joint starts with them.
        Arrays.fill(withPositionLimits, true);
    }

    public SafetyLimits getNormalLimits() {
        return normalLimits;
    }

    public SafetyLimits getReducedLimits() {
        return reducedLimits;
    }

    public SafetyLimits getSafetyLimits(boolean reducedMode) {
        return reducedMode ? reducedLimits : normalLimits;
    }

    /**
     * Both modes get the joint speeds and positions of the robot's joint configuration; wrist 3
     * loses its position limits when the configuration lets it turn without limit.
     */
    public void initJointsLimitstoDefaultValues(JointConfigurationSettings configuration) {
        // Both modes are reset from the same configuration before the wrist 3 flag is set. The
        // other joints' flags are left as they are.
        normalLimits.initJointsLimitsToDefaultValues(configuration);
        reducedLimits.initJointsLimitsToDefaultValues(configuration);
        // A wrist 3 with infinite turns gets false, so isJointInsideCombinedSafetyLimit accepts
        // any position for it.
        setWithPositionLimits(JointType.WRIST3, !configuration.infiniteRevolutionsForWrist3());
    }

    public boolean getWithPositionLimits(JointType jointType) {
        // The array is indexed by joint number, which must lie between 0 and the joint count minus
        // one.
        return withPositionLimits[jointType.getJointNumber()];
    }

    public void setWithPositionLimits(JointType jointType, boolean withPositionLimits) {
        boolean oldValue = this.withPositionLimits[jointType.getJointNumber()];
        this.withPositionLimits[jointType.getJointNumber()] = withPositionLimits;
        // The event's source is the joint type rather than this component, so a listener learns
        // which joint changed from getSource().
        fireEvent(new PropertyChangeEvent(jointType, "withPositionLimits", oldValue, withPositionLimits));
    }

    public double getMaximumJointLimit(JointType jointType, boolean reducedMode) {
        // Reads the chosen mode's maximum position from its view, as that position's total angle.
        return getSafetyLimits(reducedMode).getMaxJointPosition(jointType).getTotalAngle();
    }

    public double getMinimumJointLimit(JointType jointType, boolean reducedMode) {
        return getSafetyLimits(reducedMode).getMinJointPosition(jointType).getTotalAngle();
    }

    /**
     * The highest position allowed in both modes: the lower of the two maxima.
     */
    public double getMaximumCombinedJointLimit(JointType jointType) {
        // Example: a normal maximum of 3.0 and a reduced maximum of 2.5 give 2.5.
        return Math.min(getMaximumJointLimit(jointType, false), getMaximumJointLimit(jointType, true));
    }

    /**
     * The lowest position allowed in both modes: the higher of the two minima.
     */
    public double getMinimumCombinedJointLimit(JointType jointType) {
        // Example: a normal minimum of -3.0 and a reduced minimum of -2.0 give -2.0; with the
        // maxima above, the combined range is [-2.0, 2.5].
        return Math.max(getMinimumJointLimit(jointType, false), getMinimumJointLimit(jointType, true));
    }

    /**
     * True when the joint has no position limits, or the position is allowed in both modes.
     */
    public boolean isJointInsideCombinedSafetyLimit(JointType jointType, double position) {
        // Both bounds are inclusive: in [-2.0, 2.5], 2.5 is inside and 2.6 is not. A joint whose
        // flag is false returns true without reading any limit. If the two modes' ranges do not
        // overlap, the minimum exceeds the maximum and no position is inside.
        return !getWithPositionLimits(jointType)
                || (getMinimumCombinedJointLimit(jointType) <= position && position <= getMaximumCombinedJointLimit(jointType));
    }

    public Limit<Speed> getMaximumToolSpeed() {
        return maximumToolSpeed;
    }

    /**
     * Replaces the whole normal/reduced pair. To change one mode, build a new Limit that copies
     * the other half, as the persistence read does. The event carries the old and new pairs under
     * this property name.
     */
    public void setMaximumToolSpeed(Limit<Speed> newValue) {
        Limit<Speed> oldValue = maximumToolSpeed;
        maximumToolSpeed = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumToolSpeed", oldValue, newValue));
    }

    public Limit<Force> getMaximumToolForce() {
        return maximumToolForce;
    }

    public void setMaximumToolForce(Limit<Force> newValue) {
        Limit<Force> oldValue = maximumToolForce;
        maximumToolForce = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumToolForce", oldValue, newValue));
    }

    public Limit<Speed> getMaximumElbowSpeed() {
        return maximumElbowSpeed;
    }

    public void setMaximumElbowSpeed(Limit<Speed> newValue) {
        Limit<Speed> oldValue = maximumElbowSpeed;
        maximumElbowSpeed = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumElbowSpeed", oldValue, newValue));
    }

    public Limit<Force> getMaximumElbowForce() {
        return maximumElbowForce;
    }

    public void setMaximumElbowForce(Limit<Force> newValue) {
        Limit<Force> oldValue = maximumElbowForce;
        maximumElbowForce = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumElbowForce", oldValue, newValue));
    }

    public Limit<Length> getMaximumStoppingDistance() {
        return maximumStoppingDistance;
    }

    public void setMaximumStoppingDistance(Limit<Length> newValue) {
        Limit<Length> oldValue = maximumStoppingDistance;
        maximumStoppingDistance = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumStoppingDistance", oldValue, newValue));
    }

    public Limit<Time> getMaximumStoppingTime() {
        return maximumStoppingTime;
    }

    public void setMaximumStoppingTime(Limit<Time> newValue) {
        Limit<Time> oldValue = maximumStoppingTime;
        maximumStoppingTime = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumStoppingTime", oldValue, newValue));
    }

    public Limit<Power> getMaximumPower() {
        return maximumPower;
    }

    public void setMaximumPower(Limit<Power> newValue) {
        Limit<Power> oldValue = maximumPower;
        maximumPower = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumPower", oldValue, newValue));
    }

    public Limit<Momentum> getMaximumMomentum() {
        return maximumMomentum;
    }

    public void setMaximumMomentum(Limit<Momentum> newValue) {
        Limit<Momentum> oldValue = maximumMomentum;
        maximumMomentum = newValue;
        fireEvent(new PropertyChangeEvent(this, "maximumMomentum", oldValue, newValue));
    }

    /**
     * General limits never put the robot into reduced mode; they only say what applies there.
     */
    @Override
    public boolean isReducedModeDefined() {
        return false;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The listener is registered on the component and on both mode views, so it hears
        // general-limit and flag changes fired here as well as whatever the views fire. Removal
        // below mirrors this.
        changeSupport.addPropertyChangeListener(listener);
        normalLimits.addPropertyChangeListener(listener);
        reducedLimits.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
        normalLimits.removePropertyChangeListener(listener);
        reducedLimits.removePropertyChangeListener(listener);
    }

    /**
     * Every setter here fires through this one method, which uses the shared change support.
     */
    public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public boolean completelyEquals(Object other) {
        return equals(other);
    }

    @Override
    public int hashCode() {
        // Both builders work over the whole object: hashCode passes the shared precision constant
        // and equals passes a tolerance of 1e-05. The two must stay in step so that equal
        // components hash alike.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }
}
