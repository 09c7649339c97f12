/*
 * Holds the miscellaneous safety settings as a safety setup component: teach pendant type, IMMI
 * type and a Euromap67 flag. Setters notify registered property change listeners.
 * copyControllerRepresentationTo writes the settings as integers into the "MiscConfiguration"
 * section of an Options object. toString reuses that same path, so it renders the text that would
 * be saved. Equality and hashing are computed by reflection over the object, not field by field.
 */
package com.ur.safety.misc.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.safety.SafetySetupComponent;
import com.ur.util.persist.Options;
import com.ur.util.persist.OptionsSection;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringWriter;

import org.apache.commons.lang3.BooleanUtils;

public final
class SafetyMiscConfiguration implements SafetySetupComponent, PropertyChangeSite {

    public static final TPType USE_TEACH_PENDANT_DEFAULT = TPType.STANDARD;
    public static final ImmiType IMMI_TYPE_DEFAULT = ImmiType.NOT_PRESENT;
    /**
     * The Euromap67 default is stored as an int. BooleanUtils.toBoolean maps 0 to false, so a new
     * configuration starts with Euromap67 off.
     */
    public static final int USE_EUROMAP67_DEFAULT = 0;

    /**
     * Each key serves twice: as the property name in change events and as the option key in the
     * MiscConfiguration section.
     */
    public static final String USE_TEACH_PENDANT_STR = "teach_pendant";
    public static final String USE_EUROMAP67_STR = "euromap67";

    private TPType teachPendant;
    private ImmiType immiType;
    /**
     * Derived from immiType by setImmiType. This flag, not the immi type, is what
     * copyControllerRepresentationTo writes.
     */
    private boolean useEuromap67;

    private final transient URPropertyChangeSupport changeSupport;

    public SafetyMiscConfiguration() {
        this.teachPendant = USE_TEACH_PENDANT_DEFAULT;
        this.immiType = IMMI_TYPE_DEFAULT;
        this.useEuromap67 = BooleanUtils.toBoolean(USE_EUROMAP67_DEFAULT);

        changeSupport = new URPropertyChangeSupport(this);
    }

    public TPType getTeachPendant() {
        return teachPendant;
    }

    public void setTeachPendant(TPType teachPendant) {
        // Only a different reference counts as a change, so setting the current value again fires
        // no event.
        if (this.teachPendant != teachPendant) {
            final TPType oldValue = this.teachPendant;
            this.teachPendant = teachPendant;
            fireEvent(new PropertyChangeEvent(this, USE_TEACH_PENDANT_STR, oldValue, this.teachPendant));
        }
    }

    public ImmiType getImmiType() {
        return immiType;
    }

    /**
     * Keeps useEuromap67 in step with the type: E67 sets it true and any other type sets it false.
     * Unlike setTeachPendant, it calls fireEvent on every call without comparing values. The event
     * uses the euromap67 key and carries the old and new immi types.
     */
    public void setImmiType(ImmiType immiType) {
        final ImmiType oldValue = this.immiType;
        this.immiType = immiType;
        this.useEuromap67 = immiType == ImmiType.E67;
        fireEvent(new PropertyChangeEvent(this, USE_EUROMAP67_STR, oldValue, this.immiType));
    }

    @Override
    public boolean isReducedModeDefined() {
        return false;
    }

    @Override
    public
    void addPropertyChangeListener(
        PropertyChangeListener listener
    ) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public
    void removePropertyChangeListener(
        PropertyChangeListener listener
    ) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public
    void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public
    int hashCode() {
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public
    boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    /**
     * Adds nothing beyond equals for this component.
     */
    @Override
    public boolean completelyEquals(Object other) {
        return equals(other);
    }

    public
    void copyControllerRepresentationTo(com.ur.util.persist.Options options) {
        final OptionsSection miscSection = options.getSection("MiscConfiguration");
        // Both values are written as integers: the pendant type's id, and 1 or 0 for the Euromap67
        // flag.
        miscSection.setInt(USE_TEACH_PENDANT_STR, teachPendant.getId());
        miscSection.setInt(USE_EUROMAP67_STR, BooleanUtils.toInteger(useEuromap67));
    }

    @Override
    public
    String toString() {
        // Uses a throwaway Options filled through the persistence path, so the string shows
        // exactly the keys written for the controller.
        final com.ur.util.persist.Options options = new com.ur.util.persist.Options();
        copyControllerRepresentationTo(options);
        final StringWriter result = new StringWriter();
        options.save(result);
        return result.toString();
    }
}
