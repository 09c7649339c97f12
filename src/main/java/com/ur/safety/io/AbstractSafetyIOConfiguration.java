/*
 * Holds the mapping from safety input and output functions to pin pairs and notifies listeners of
 * changes. Two arrays indexed by enum ordinal keep one IOPair per function. Every slot starts as
 * UNASSIGNED, except safeguard stop reset, which gets pins 0 and 1. Setting a pair first clears
 * the first slot that already holds its A pin, then stores the pair and fires a property change
 * event. Subclasses supply the dropdown options and OSSD handling, and equality and hashing are
 * computed reflectively over the fields.
 */
package com.ur.safety.io;

import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.util.logging.Log;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

public abstract class AbstractSafetyIOConfiguration implements SafetyIOConfiguration {

  private final transient URPropertyChangeSupport changeSupport;
  /**
   * Each array has one slot per enum constant, so slot i belongs to values()[i], including the
   * slot of the UNASSIGNED constant itself.
   */
  private final IOPair[] inputs = new IOPair[SafetyIOInputFunction.values().length];
  private final IOPair[] outputs = new IOPair[SafetyIOOutputFunction.values().length];

  public AbstractSafetyIOConfiguration() {
    changeSupport = new URPropertyChangeSupport(this);

    initializeInputs();
    initializeOutputs();

    // This must run after both arrays are filled, because setInput scans every slot through hasPin
    // and a null entry would throw.
    setupSafeguardStopReset();
  }

  private void setupSafeguardStopReset() {
    setInput(new IOPair(0, 1), SafetyIOInputFunction.SAFEGUARD_STOP_RESET);
  }

  private void initializeOutputs() {
    for (int i = 0; i < SafetyIOOutputFunction.values().length; i++) {
      outputs[i] = IOPair.UNASSIGNED;
    }
  }

  private void initializeInputs() {
    for (int i = 0; i < SafetyIOInputFunction.values().length; i++) {
      inputs[i] = IOPair.UNASSIGNED;
    }
  }

  @Override
  public IOPair getInput(SafetyIOInputFunction option) {
    return inputs[option.ordinal()];
  }

  @Override
  public void setInput(IOPair newValue, SafetyIOInputFunction function) {
    // Choosing UNASSIGNED only clears the slot holding newValue's A pin, and the event is fired
    // under the UNASSIGNED function's property with newValue as the old value.
    if (function == SafetyIOInputFunction.UNASSIGNED) {
      removeInput(newValue);
      fireEvent(new PropertyChangeEvent(this, function.getProperty(), newValue, IOPair.UNASSIGNED));
    }
    else {
      IOPair oldValue = inputs[function.ordinal()];
      // oldValue is read before this clears the slot. For example, moving pair (0,1) from
      // safeguard stop reset to emergency stop empties the former slot.
      removeInput(newValue);
      Log.debug(newValue.toString());
      inputs[function.ordinal()] = newValue;
      fireEvent(new PropertyChangeEvent(this, function.getProperty(), oldValue, newValue));
    }
  }

  @Override
  public IOPair getOutput(SafetyIOOutputFunction option) {
    return outputs[option.ordinal()];
  }

  @Override
  public void setOutput(IOPair newValue, SafetyIOOutputFunction function) {
    if (function == SafetyIOOutputFunction.UNASSIGNED) {
      // The event uses the property of the function the pair was taken from. If no slot holds the
      // pin, internalRemovePair returns 0 and the property of the first output constant is used.
      SafetyIOOutputFunction removeOutput = removeOutput(newValue);
      fireEvent(new PropertyChangeEvent(this, removeOutput.getProperty(), newValue, IOPair.UNASSIGNED));
    }
    else {
      IOPair oldValue = outputs[function.ordinal()];
      removeOutput(newValue);
      Log.debug(newValue.toString());
      outputs[function.ordinal()] = newValue;
      fireEvent(new PropertyChangeEvent(this, function.getProperty(), oldValue, newValue));
    }
  }

  /**
   * Helper for subclasses that build their output dropdown set.
   */
  protected void removeSafeHome(Set<SafetyIOOutputFunction> result) {
    result.remove(SafetyIOOutputFunction.SAFE_HOME);
  }

  @Override
  public IOPair getEmergencyStopInputs() {
    return inputs[SafetyIOInputFunction.EMERGENCY_STOP.ordinal()];
  }

  @Override
  public IOPair getReducedModeInputs() {
    return inputs[SafetyIOInputFunction.REDUCED_MODE.ordinal()];
  }

  @Override
  public IOPair getSafeguardStopResetInputs() {
    return inputs[SafetyIOInputFunction.SAFEGUARD_STOP_RESET.ordinal()];
  }

  @Override
  public IOPair getThreePositionEnablingInputs() {
    return inputs[SafetyIOInputFunction.THREE_POSITION_ENABLING_INPUT.ordinal()];
  }

  @Override
  public IOPair getOperationalModeInputs() {
    return inputs[SafetyIOInputFunction.OPERATIONAL_MODE_INPUT.ordinal()];
  }

  @Override
  public IOPair getAutomaticModeSafeguardStopInputs() {
    return inputs[SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP.ordinal()];
  }

  @Override
  public IOPair getAutomaticModeSafeguardStopResetInputs() {
    return inputs[SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP_RESET.ordinal()];
  }

  @Override
  public IOPair getSystemEmergencyStopOutputs() {
    return outputs[SafetyIOOutputFunction.SYSTEM_EMERGENCY_STOP.ordinal()];
  }

  @Override
  public IOPair getNotReducedModeOutputs() {
    return outputs[SafetyIOOutputFunction.NOT_REDUCED_MODE.ordinal()];
  }

  @Override
  public IOPair getReducedModeOutputs() {
    return outputs[SafetyIOOutputFunction.REDUCED_MODE.ordinal()];
  }

  @Override
  public IOPair getRobotNotStoppingOutputs() {
    return outputs[SafetyIOOutputFunction.ROBOT_NOT_STOPPING.ordinal()];
  }

  @Override
  public IOPair getRobotMovingOutputs() {
    return outputs[SafetyIOOutputFunction.ROBOT_MOVING.ordinal()];
  }

  @Override
  public IOPair getSafeHomeOutputs() {
    return outputs[SafetyIOOutputFunction.SAFE_HOME.ordinal()];
  }

  private SafetyIOInputFunction removeInput(IOPair toRemove) {
    int originalFunction = internalRemovePair(inputs, toRemove);
    // Maps the cleared index back to its function, but setInput ignores this result.
    return SafetyIOInputFunction.values()[originalFunction];
  }

  @Override
  public boolean isInputAssigned(int pin) {
    return internalIsAssigned(inputs, pin);
  }

  @Override
  public boolean isOutputAssigned(int pin) {
    return internalIsAssigned(outputs, pin);
  }

  private SafetyIOOutputFunction removeOutput(IOPair toRemove) {
    int originalFunction = internalRemovePair(outputs, toRemove);
    return SafetyIOOutputFunction.values()[originalFunction];
  }

  /**
   * Matching uses only toRemove's A pin, scans in ordinal order and clears just the first hit. It
   * returns 0 both when slot 0 matched and when nothing matched. A pair whose A pin is 255 matches
   * the first unassigned slot and rewrites it with UNASSIGNED, so the array is unchanged.
   */
  private int internalRemovePair(IOPair[] pairs, IOPair toRemove) {
    for (int i = 0; i < pairs.length; i++) {
      if (pairs[i].hasPin(toRemove.getA())) {
        pairs[i] = IOPair.UNASSIGNED;
        return i;
      }
    }
    return 0;
  }

  /**
   * Because UNASSIGNED carries pin 255 twice, asking about pin 255 returns true whenever any slot
   * is unassigned.
   */
  private boolean internalIsAssigned(IOPair[] pairs, int pin) {
    for (IOPair pair : pairs) {
      if (pair.hasPin(pin)) return true;
    }
    return false;
  }

  @Override
  public boolean isReducedModeDefined() {
    return !getReducedModeInputs().isUnassigned();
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

  public static class IOPair {

    /**
     * isUnassigned compares pins rather than identity, so any pair built as (255,255) counts as
     * unassigned, not just this instance.
     */
    public static final IOPair UNASSIGNED = new IOPair(255, 255);

    private final int a;
    private final int b;

    public IOPair(int a, int b) {
      this.a = a;
      this.b = b;
    }

    public IOPair(IOPair pairToClone) {
      this.a = pairToClone.getA();
      this.b = pairToClone.getB();
    }

    public boolean hasPin(int pin) {
      return this.a == pin || this.b == pin;
    }

    public int getA() {
      return a;
    }

    public int getB() {
      return b;
    }

    @Override
    public String toString() {
      return "Pair [" + a + ", " + b + "]";
    }

    @Override
    public int hashCode() {
      int aPrime = 3;
      int bPrime = 7;
      int divisor = 11;
      // For example, (0,1) gives (0+7)/11 = 0 and (2,3) gives (6+21)/11 = 2. Equal pairs always
      // hash alike, while the integer division lets many different pairs share a value.
      return (a * aPrime + b * bPrime) / divisor;
    }

    @Override
    public boolean equals(Object obj) {
      // Requires the exact class, so an instance of an IOPair subclass never equals an IOPair.
      if (obj == null || !EqualsUtil.equals(obj.getClass(), IOPair.class)) {
        return false;
      }
      IOPair other = (IOPair)obj;
      return a == other.a && b == other.b;
    }

    public boolean isUnassigned() {
      return getA() == 255 && getB() == 255;
    }

    public boolean isAssigned() {
      return !isUnassigned();
    }
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
  }

  @Override
  public boolean equals(Object obj) {
    // completelyEquals delegates here, so both use this reflective comparison with the 1e-05
    // tolerance handed to the builder.
    return new EqualsBuilder(1e-05).isEquals(this, obj);
  }

  @Override
  public boolean completelyEquals(Object other) {
    return equals(other);
  }
}
