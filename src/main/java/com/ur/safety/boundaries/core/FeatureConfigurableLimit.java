package com.ur.safety.boundaries.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.UUID;

/**
 * A safety limit whose geometry is copied from an installation feature (a plane, a TCP): the mode
 * it applies in and the id of the feature it came from.
 */
public abstract class FeatureConfigurableLimit implements PropertyChangeSite {

    /**
     * Starts DISABLED, so a new limit applies in no mode until a mode is set.
     */
    private SafetyLimitMode safetyMode = SafetyLimitMode.DISABLED;
    private UUID sourceFeatureId;

    /**
     * Transient: the listeners are not serialized with the limit.
     */
    private final transient URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

    /**
     * True when no geometry has been given to this limit yet.
     */
    public abstract boolean isUndefined();

    public SafetyLimitMode getSafetyMode() {
        return safetyMode;
    }

    public void setSafetyMode(SafetyLimitMode safetyMode) {
        SafetyLimitMode oldValue = this.safetyMode;
        this.safetyMode = safetyMode;
        // The property is named "mode", not "safetyMode"; listeners must match on that name.
        fireEvent(new PropertyChangeEvent(this, "mode", oldValue, safetyMode));
    }

    public boolean isEnabled() {
        return safetyMode != SafetyLimitMode.DISABLED;
    }

    /**
     * True when the limit has geometry and its mode makes it apply in the given mode.
     */
    public boolean isLimitDefined(SafetyLimitMode mode) {
        // Both are needed: a limit with a mode but no geometry applies nowhere.
        return !isUndefined() && safetyMode.appliesIn(mode);
    }

    /**
     * Null when the geometry was not taken from a feature.
     */
    public UUID getSourceFeatureId() {
        return sourceFeatureId;
    }

    public void setSourceFeatureId(UUID sourceFeatureId) {
        UUID oldValue = this.sourceFeatureId;
        this.sourceFeatureId = sourceFeatureId;
        fireEvent(new PropertyChangeEvent(this, "sourceFeatureId", oldValue, sourceFeatureId));
    }

    /**
     * Takes the feature's geometry and id; null clears both, leaving the limit undefined.
     */
    public void copyFromGeomFeature(GeomFeature feature) {
        // Id first, then geometry, so listeners of the geometry event already see the new id.
        setSourceFeatureId(feature == null ? null : feature.getUUID());
        copyGeometry(feature == null ? null : feature.getPose());
    }

    /**
     * True when the feature has moved since its geometry was copied into this limit.
     */
    public boolean hasFeatureSourceChanged(GeomFeature feature) {
        // A missing feature or an undefined limit never counts as changed, so differsFrom is never
        // given a null pose from here.
        return feature != null && !isUndefined() && differsFrom(feature.getPose());
    }

    /**
     * Sets the geometry from a feature's frame; null makes the limit undefined.
     */
    protected abstract void copyGeometry(Pose6d pose);

    /**
     * hasFeatureSourceChanged calls this only with the pose of a non-null feature and while the
     * limit is defined.
     */
    protected abstract boolean differsFrom(Pose6d pose);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }
}
