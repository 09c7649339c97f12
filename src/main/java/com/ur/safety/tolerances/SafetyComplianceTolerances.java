/*
 * Mutable holder for the safety compliance tolerances: four scalar values (speed, force, power,
 * momentum), per-joint speed and position arrays, and three tool tolerances. Setters store values
 * directly and fire no events. Listeners added through the property change methods receive only
 * the events that callers pass to fireEvent. Equality compares fields by reflection within 1e-05,
 * and the hash is built by reflection with URMath.HASH_CODE_PRECISION.
 */
package com.ur.safety.tolerances;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.lang.StringUtils;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class SafetyComplianceTolerances implements PropertyChangeSite {

  public static final double SPEED_DEFAULT = 0.15d;
  public static final double FORCE_DEFAULT = 0;
  public static final double POWER_DEFAULT = 0;
  public static final double MOMENTUM_DEFAULT = 3d;

  public static final double TCP_ORIENTATION_DEFAULT = 0.01745329;

  public static final double SAFETY_PLANES_TCP_POSITION_DEFAULT = 0.001;
  public static final double TRIGGER_PLANES_TCP_POSITION_DEFAULT = 0.01;

  private double speed = SPEED_DEFAULT;
  private double force = FORCE_DEFAULT;
  private double power = POWER_DEFAULT;
  private double momentum = MOMENTUM_DEFAULT;
  /**
   * The joint arrays start as the JointConfigurationSettings default arrays themselves, not
   * copies. SafetyComplianceToleranceMessage replaces the position array with a converted clone.
   */
  private double[] jointSpeed = JointConfigurationSettings.JOINT_SPEED_DEFAULT;
  private double[] jointPosition = JointConfigurationSettings.JOINT_POSITION_DEFAULT;
  private double toolOrientation = TCP_ORIENTATION_DEFAULT;
  private double toolPosition = SAFETY_PLANES_TCP_POSITION_DEFAULT;
  private double toolPositionTrigger = TRIGGER_PLANES_TCP_POSITION_DEFAULT;

  /**
   * The support object is given this instance, which becomes the source of the events it fires.
   */
  private final URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

  public double getSpeedTolerance() {
    return speed;
  }

  public void setSpeedTolerance(double speed) {
    this.speed = speed;
  }

  public double getForceTolerance() {
    return force;
  }

  public void setForceTolerance(double force) {
    this.force = force;
  }

  public double getPowerTolerance() {
    return power;
  }

  public void setPowerTolerance(double power) {
    this.power = power;
  }

  public double getMomentumTolerance() {
    return momentum;
  }

  public void setMomentumTolerance(double momentum) {
    this.momentum = momentum;
  }

  public double[] getJointSpeedTolerance() {
    return jointSpeed;
  }

  /**
   * Keeps the caller's array reference, so later writes to that array show through this object.
   */
  public void setJointSpeedTolerance(double[] jointSpeed) {
    this.jointSpeed = jointSpeed;
  }

  public double[] getJointPositionTolerance() {
    return jointPosition;
  }

  /**
   * Keeps the reference, like the speed setter; the parser passes a fresh array built from a
   * clone.
   */
  public void setJointPositionTolerance(double[] jointPosition) {
    this.jointPosition = jointPosition;
  }

  public double getToolOrientationTolerance() {
    return toolOrientation;
  }

  public void setToolOrientationTolerance(double toolOrientation) {
    this.toolOrientation = toolOrientation;
  }

  public double getToolPositionTolerance() {
    return toolPosition;
  }

  public void setToolPositionTolerance(double toolPosition) {
    this.toolPosition = toolPosition;
  }

  public double getTriggerToolPositionTolerance() {
    return toolPositionTrigger;
  }

  public void setTriggerToolPositionTolerance(double toolPositionTrigger) {
    this.toolPositionTrigger = toolPositionTrigger;
  }

  @Override
  public String toString() {
    String s = "";
    s += "speed = " + speed + "\n";
    s += "force = " + force + "\n";
    s += "power = " + power + "\n";
    // No newline follows momentum, because each createValueArray result begins with its own
    // newline; only jointPosition gets a newline added after it.
    s += "momentum = " + momentum;
    s += createValueArray("jointSpeed", jointSpeed);
    s += createValueArray("jointPosition", jointPosition) + "\n";
    s += "toolOrientation = " + toolOrientation + "\n";
    s += "toolPosition = " + toolPosition + "\n";
    s += "toolPositionTrigger = " + toolPositionTrigger + "\n";
    return s;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public void fireEvent(PropertyChangeEvent evt) {
    changeSupport.firePropertyChange(evt);
  }

  public int hashCode() {
    // Reflection covers every field, so a newly added field becomes part of the hash without
    // changing this method.
    return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
  }

  public boolean equals(Object obj) {
    if (null == obj) return false;
    // Requires an exact class match, so any object of another class is unequal.
    if (!EqualsUtil.equals(obj.getClass(), SafetyComplianceTolerances.class)) return false;
    // Doubles, including the joint array entries, count as equal when they differ by no more than
    // 1e-05.
    return new EqualsBuilder(1e-05).isEquals(this, obj);
  }

  private static String createValueArray(String key, double[] joint) {
    // Produces a newline, the key, " = [", the values joined with ", ", and a closing "]".
    return "\n" + key + " = [" + StringUtils.joinStringsWith(", ", joint) + "]";
  }
}
