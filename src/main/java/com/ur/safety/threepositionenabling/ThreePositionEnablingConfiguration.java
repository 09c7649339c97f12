/*
 * Safety setup component with two flags: whether the teach pendant supplies the three-position
 * enabling device, and whether high speed is allowed in manual mode. A setter changes its flag
 * only when the value differs, then fires a property change named by the matching _STR constant to
 * registered listeners. Equality and hash code are computed reflectively over the object.
 */
package com.ur.safety.threepositionenabling;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ThreePositionEnablingConfiguration implements SafetySetupComponent, PropertyChangeSite {

    public static final boolean USE_TP_3PE_DEFAULT = false;
    public static final boolean ALLOW_MANUAL_HIGH_SPEED = true;
    public static final String USE_TP_3PE_STR = "tp_3pe";
    public static final String ALLOW_MANUAL_HIGH_SPEED_STR = "allow_manual_high_speed";

    private boolean useTpThreePositionDevice = USE_TP_3PE_DEFAULT;
    private boolean allowManualHighSpeed = ALLOW_MANUAL_HIGH_SPEED;

    /**
     * Marked transient so the listener list is not part of serialized state.
     */
    private final transient URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }
    
    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    @Override
    public boolean completelyEquals(Object obj) {
        // Delegates to equals, so full and ordinary equality are the same check here.
        return equals(obj);
    }

    @Override
    public boolean isReducedModeDefined() {
        // These settings have no reduced-mode variant, so this is false.
        return false;
    }

    public void fireEvent(PropertyChangeEvent evt) {
        this.changeSupport.firePropertyChange(evt);
    }

    public boolean getUseTp3pe() {
        return this.useTpThreePositionDevice;
    }

    public void setUseTp3pe(boolean useTpThreePositionDevice) {
        // A same-value call is a no-op and fires nothing; e.g. setUseTp3pe(false) on a fresh
        // object sends no event, since the default is false.
        if (this.useTpThreePositionDevice != useTpThreePositionDevice) {
            boolean oldValue = this.useTpThreePositionDevice;
            this.useTpThreePositionDevice = useTpThreePositionDevice;
            fireEvent(new PropertyChangeEvent(this, USE_TP_3PE_STR, oldValue, useTpThreePositionDevice));
        }
    }

    public boolean getAllowManualHighSpeed() {
        return this.allowManualHighSpeed;
    }

    public void setAllowManualHighSpeed(boolean allowManualHighSpeed) {
        // Likewise setAllowManualHighSpeed(true) on a fresh object fires nothing, since the
        // default is true.
        if (this.allowManualHighSpeed != allowManualHighSpeed) {
            boolean oldValue = this.allowManualHighSpeed;
            this.allowManualHighSpeed = allowManualHighSpeed;
            fireEvent(new PropertyChangeEvent(this, ALLOW_MANUAL_HIGH_SPEED_STR, oldValue, allowManualHighSpeed));
        }
    }
}
