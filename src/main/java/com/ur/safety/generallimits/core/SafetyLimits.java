/*
 * Presents one mode's view, normal or reduced, of the general safety limits as SI doubles, and
 * fires bean property-change events when a value changes. The scalar limits (power, momentum, tool
 * and elbow speed and force, stopping distance and stopping time) live in a SafetyLimitsComponent
 * as Limit pairs that hold a normal and a reduced value. Each getter picks this view's half
 * through currentModeValue. Each setter keeps the other half through otherModeValue and builds a
 * new pair with createLimit. Joint speeds and joint position ranges are stored in each instance
 * instead. The two nested subclasses decide which half of a Limit a view reads and writes.
 */
package com.ur.safety.generallimits.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Revolution;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.util.domain.Q;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class SafetyLimits implements PropertyChangeSite {

    public static final double FORCE_MAXIMUM = 250.0;
    public static final double POWER_MINIMUM = 80.0;
    public static final double POWER_MAXIMUM = 1000.0;
    public static final double TOOL_SPEED_MAXIMUM = 5.0;
    public static final double TOOL_SPEED_MINIMUM = 0.16;
    public static final double MOMENTUM_MAXIMUM = 100.0;
    public static final double MOMENTUM_MINIMUM = 4;

    /**
     * These are stored in radians: 15 degrees is about 0.2618 rad and 7 degrees is about 0.1222
     * rad.
     */
    public static final double MIN_JOINT_SPEED = Math.toRadians(15);
    public static final double MIN_JOINT_RANGE_INTERVAL_SIZE = Math.toRadians(7);

    /**
     * Holds both halves of each scalar limit; setters here replace its Limit objects instead of
     * changing them in place.
     */
    private final transient SafetyLimitsComponent component;
    /**
     * One entry per joint, all zero until initJointsLimitsToDefaultValues runs.
     */
    private double[] maxJointSpeed = new double[6];
    private Q minJointPosition = new Q();
    private Q maxJointPosition = new Q();

    private final transient URPropertyChangeSupport changeSupport;

    SafetyLimits(SafetyLimitsComponent component) {
        this.component = component;
        this.changeSupport = new URPropertyChangeSupport(this);
    }

    /**
     * Replaces the per-instance joint defaults with the configuration's speeds and position
     * limits; the scalar limits in the component are left as they are.
     */
    void initJointsLimitsToDefaultValues(JointConfigurationSettings configuration) {
        maxJointSpeed = configuration.getJointMaxSpeed();
        minJointPosition = new Q(configuration.getJointMinLimit());
        maxJointPosition = new Q(configuration.getJointMaxLimit());

        if (configuration.infiniteRevolutionsForWrist3()) {
            // Wrist 3 may turn without limit when the configuration allows infinite revolutions.
            maxJointPosition.setJoint(JointType.WRIST3, new Revolution(Integer.MAX_VALUE,0 ));
            // The minimum is widened the same way, using Integer.MIN_VALUE in place of
            // Integer.MAX_VALUE.
            minJointPosition.setJoint(JointType.WRIST3, new Revolution(Integer.MIN_VALUE,0 ));
        }
    }

    public double getMaxPower() {
        return this.<Power>currentModeValue(component.getMaximumPower()).getIn(Power.Unit.SI);
    }

    /**
     * Example in a reduced view: with normal power 300 stored, setMaxPower(200) keeps 300 as the
     * other half and stores Limit(300, 200). The old value is read first so that the event carries
     * it.
     */
    public void setMaxPower(double newValue) {
        double oldValue = getMaxPower();
        // The other mode's half is read back so the rebuilt Limit keeps it unchanged.
        Power otherLimitValue = otherModeValue(component.getMaximumPower());
        component.setMaximumPower(createLimit(Power.from(newValue, Power.Unit.SI), otherLimitValue));

        // Fired only after the component holds the new Limit, so listeners reading back see the
        // new value.
        fireEvent(new PropertyChangeEvent(this, "maxPower", oldValue, newValue));
    }

    public double getMaxMomentum() {
        // Momentum is read through asFloat, whereas the other getters convert with getIn(SI).
        return this.<Momentum>currentModeValue(component.getMaximumMomentum()).asFloat();
    }

    /**
     * Follows the same read-old, keep-other, rebuild, fire steps as setMaxPower.
     */
    public void setMaxMomentum(double maxMomentum) {
        double oldValue = getMaxMomentum();
        Momentum otherLimitvalue = otherModeValue(component.getMaximumMomentum());
        component.setMaximumMomentum(createLimit(Momentum.create(maxMomentum, Momentum.Unit.SI), otherLimitvalue));

        fireEvent(new PropertyChangeEvent(this, "maxMomentum", oldValue, maxMomentum));
    }

    public double getMaxToolSpeed() {
        return this.<Speed>currentModeValue(component.getMaximumToolSpeed()).getIn(Speed.Unit.SI);
    }

    public void setMaxToolSpeed(double newValue) {
        double oldValue = getMaxToolSpeed();
        Speed otherLimitValue = otherModeValue(component.getMaximumToolSpeed());
        component.setMaximumToolSpeed(createLimit(Speed.from(newValue, Speed.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxToolSpeed", oldValue, newValue));
    }

    public double getMaxToolForce() {
        return this.<Force>currentModeValue(component.getMaximumToolForce()).getIn(Force.Unit.SI);
    }

    public void setMaxToolForce(double maxForce) {
        double oldValue = getMaxToolForce();
        Force otherLimitValue = otherModeValue(component.getMaximumToolForce());
        component.setMaximumToolForce(createLimit(Force.from(maxForce, Force.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxToolForce", oldValue, maxForce));
    }

    public double getMaxElbowSpeed() {
        return this.<Speed>currentModeValue(component.getMaximumElbowSpeed()).getIn(Speed.Unit.SI);
    }

    public void setMaxElbowSpeed(double maxElbowSpeed) {
        double oldValue = getMaxElbowSpeed();
        Speed otherLimitValue = otherModeValue(component.getMaximumElbowSpeed());
        component.setMaximumElbowSpeed(createLimit(Speed.from(maxElbowSpeed, Speed.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxElbowSpeed", oldValue, maxElbowSpeed));
    }

    public double getMaxElbowForce() {
        return this.<Force>currentModeValue(component.getMaximumElbowForce()).getIn(Force.Unit.SI);
    }

    public void setMaxElbowForce(double maxElbowForce) {
        double oldValue = getMaxElbowForce();
        Force otherLimitValue = otherModeValue(component.getMaximumElbowForce());
        component.setMaximumElbowForce(createLimit(Force.from(maxElbowForce, Force.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxElbowForce", oldValue, maxElbowForce));
    }

    public double getMaxStoppingDistance() {
        return this.<Length>currentModeValue(component.getMaximumStoppingDistance()).getIn(Length.Unit.SI);
    }

    public void setMaxStoppingDistance(double maxStoppingDistance) {
        double oldValue = getMaxStoppingDistance();
        Length otherLimitValue = otherModeValue(component.getMaximumStoppingDistance());
        component.setMaximumStoppingDistance(createLimit(
                Length.from(maxStoppingDistance, Length.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxStoppingDistance", oldValue, maxStoppingDistance));
    }

    public double getMaxStoppingTime() {
        return this.<Time>currentModeValue(component.getMaximumStoppingTime()).getIn(Time.Unit.SI);
    }

    public void setMaxStoppingTime(double maxStoppingTime) {
        double oldValue = getMaxStoppingTime();
        Time otherLimitValue = otherModeValue(component.getMaximumStoppingTime());
        component.setMaximumStoppingTime(createLimit(Time.from(maxStoppingTime, Time.Unit.SI), otherLimitValue));

        fireEvent(new PropertyChangeEvent(this, "maxStoppingTime", oldValue, maxStoppingTime));
    }

    /**
     * Returns the stored array itself, so writes into it change this object without firing any
     * event.
     */
    public double[] getMaxJointSpeeds() {
        return maxJointSpeed;
    }

    /**
     * Returns the stored Q, so setJoint on it skips the minJointPosition event.
     */
    public Q getMinJointVector() {
        return minJointPosition;
    }

    public Revolution getMinJointPosition(JointType jointType) {
        return minJointPosition.getJoint(jointType);
    }

    public Q getMaxJointVector() {
        return maxJointPosition;
    }

    public Revolution getMaxJointPosition(JointType jointType) {
        return maxJointPosition.getJoint(jointType);
    }

    /**
     * Keeps the caller's array as given; the event's old value is the previously stored array
     * object.
     */
    public void setMaxJointSpeed(double[] maxJointSpeed) {
        final double[] oldValues = this.maxJointSpeed;

        this.maxJointSpeed = maxJointSpeed;

        fireEvent(new PropertyChangeEvent(this, "maxJointSpeed", oldValues, maxJointSpeed));
    }

    /**
     * The event's source is the jointType, not this object, so listeners can tell which joint
     * changed from getSource.
     */
    public void setMinJointPosition(JointType jointType, Revolution newValue) {
        final Revolution oldValue = minJointPosition.getJoint(jointType);

        minJointPosition.setJoint(jointType, newValue);

        fireEvent(new PropertyChangeEvent(jointType, "minJointPosition", oldValue, newValue));
    }

    public void setMaxJointPosition(JointType jointType, Revolution newValue) {
        final Revolution oldValue = maxJointPosition.getJoint(jointType);

        maxJointPosition.setJoint(jointType, newValue);

        fireEvent(new PropertyChangeEvent(jointType, "maxJointPosition", oldValue, newValue));
    }

    /**
     * Reads the tool's minimum force from the robot configuration; nothing stored in this object
     * takes part.
     */
    public double getMinimumForce(RobotConfigurationProvider robot) {
        return robot.getRobotTool().getMinimumForceValue();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public int hashCode() {
        // Both hashCode and equals work by reflection over fields; equals compares numbers with a
        // tolerance of 1e-05.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns this view's half of a limit pair.
     */
    protected abstract <T extends NumberValue> T currentModeValue(Limit<T> limitValue);

    /**
     * Returns the half of a limit pair that belongs to the other mode.
     */
    protected abstract <T extends NumberValue> T otherModeValue(Limit<T> limitValue);

    /**
     * Builds a Limit from this view's new value and the kept value of the other mode, placing each
     * in its mode's slot.
     */
    protected abstract <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit);

    /**
     * Reads and writes the normal-mode value of each limit.
     */
    static class NormalSafetyLimits extends  SafetyLimits {

        public NormalSafetyLimits(SafetyLimitsComponent component) {
            super(component);
        }

        @Override
        protected <T extends NumberValue> T currentModeValue(Limit<T> limitValue) {
            // The normal view reads the normal half; its setters keep the reduced half.
            return limitValue.getNormalValue();
        }

        @Override
        protected <T extends NumberValue> T otherModeValue(Limit<T> limitValue) {
            return limitValue.getReducedValue();
        }

        @Override
        protected <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit) {
            // The Limit constructor takes the normal value first, so this view's value goes into
            // the normal slot.
            return new Limit<T>(thisLimit, otherLimit);
        }
    }

    /**
     * Reads and writes the reduced-mode value of each limit; the component keeps both the normal and the reduced value.
     */
    static class ReducedSafetyLimits extends  SafetyLimits {

        public ReducedSafetyLimits(SafetyLimitsComponent component) {
            super(component);
        }

        @Override
        protected <T extends NumberValue> T currentModeValue(Limit<T> limitValue) {
            // The reduced view reads the reduced half; its setters keep the normal half.
            return limitValue.getReducedValue();
        }

        @Override
        protected <T extends NumberValue> T otherModeValue(Limit<T> limitValue) {
            return limitValue.getNormalValue();
        }

        @Override
        protected <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit) {
            // The arguments are swapped so the kept normal value goes first: with thisLimit 200
            // and otherLimit 300 the result is Limit(300, 200).
            return new Limit<T>(otherLimit, thisLimit);
        }
    }
}
