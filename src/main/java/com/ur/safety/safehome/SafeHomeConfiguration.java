/*
 * Holds the safe home joint position as a float array and notifies property-change listeners
 * whenever the array is replaced. An array of six -1.0 values marks the feature as disabled.
 * Equality and the comparison with a home joint vector both use a small tolerance.
 */
package com.ur.safety.safehome;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.monitor.model.JointPositionVector;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

public final class SafeHomeConfiguration implements PropertyChangeSite,SafetySetupComponent{

    /**
     * Marked transient, so registered listeners are not part of serialized state.
     */
    private final transient URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

    //magic value - DO NOT CHANGE these values
    public static final float[] DEFAULT_POSITION = new float[]{-1.0f,-1.0f,-1.0f,-1.0f,-1.0f,-1.0f};

    /**
     * Starts as the DEFAULT_POSITION array itself, and the getter returns this reference without
     * copying it.
     */
    private float[] safeHomePosition = DEFAULT_POSITION;

    public SafeHomeConfiguration(){
    }

    public float[] getSafeHomePosition() {
        return safeHomePosition;
    }

    public void setSafeHomePositionFromJointPositionVector(JointPositionVector jpv){
        setSafeHomePosition(URMath.unwrapJointPositionVector(jpv));
    }

    public boolean isSafeHomeSyncedToHome(JointPositionVector home){
        float[] safeHomePosition = getSafeHomePosition();
        float[] homePositionUnwrap = URMath.unwrapJointPositionVector(home);
        return URMath.arrayEpsilonEquals(safeHomePosition,homePositionUnwrap,0.00001f);
    }

    public void setSafeHomePosition(float[] safeHomePosition) {
        float[] oldSafeHomePosition = this.safeHomePosition;
        this.safeHomePosition = safeHomePosition;
        // Fired after the assignment, carrying the old and new arrays.
        fireEvent(new PropertyChangeEvent(this,"safeHomePosition",oldSafeHomePosition,safeHomePosition));
    }

    public boolean isEnabled() {
        // Arrays.equals is exact, so {-1,-1,-1,-1,-1,0} counts as enabled; only all six values
        // exactly -1.0f count as disabled.
        return !Arrays.equals(getSafeHomePosition(),DEFAULT_POSITION);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }


    @Override
    public boolean completelyEquals(Object other) {
        return this.equals(other);
    }

    @Override
    public boolean equals(Object obj) {
        // Uses a 1e-05 tolerance, matching the tolerance in isSafeHomeSyncedToHome, while hashCode
        // uses URMath.HASH_CODE_PRECISION.
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    public void fireEvent(PropertyChangeEvent propertyChangeEvent) {
        changeSupport.firePropertyChange(propertyChangeEvent);
    }

    @Override
    public boolean isReducedModeDefined() {
        return false;
    }
}
