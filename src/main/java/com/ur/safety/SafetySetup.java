/*
 * Holds the robot's safety configuration as a set of components, one per registered contribution
 * type, and moves them to and from persisted Options. Each contribution injected at construction
 * supplies a default component, and the inner container keeps each contribution and its component
 * under the contribution's component type. copyTo and toString read the checksum version from the
 * stored VersionComponent and let each contribution that supports that version write its
 * component. readFrom takes the version from the options' checksum section instead and rebuilds
 * the component of every registered type. Property change listeners go to the setup's own change
 * support and to each component stored at the time of the call.
 */
package com.ur.safety;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.Persistable;
import com.ur.polyscope.persistence.PrimitiveDictionary;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class SafetySetup implements InstallationComponent, Persistable, PropertyChangeSite {

    /**
     * Options section holding the safety checksum version
     */
    public static final String SAFETY_CHECKSUM_SECTION = "Safety Checksum";
    /**
     * Key in the checksum section whose value readFrom parses as the checksum version.
     */
    public static final String SAFETY_CRC_VERSION_KEY = "version";
    public static final String SAFETY_CRC_KEY = "crc";

    private final transient URPropertyChangeSupport changeSupport;
    /**
     * Supplies the newest checksum version the control board supports, which readFrom falls back
     * to when the options carry no version.
     */
    private final transient SafetyControlBoardVersionSite versionSite;
    private final ComponentContainer components;

    @Inject
    public SafetySetup(SafetyControlBoardVersionSite versionSite, Set<SafetySetupContribution> contributions) {
        this.versionSite = versionSite;
        this.changeSupport = new URPropertyChangeSupport(this);

        components = new ComponentContainer();
        Map<Class<?>, SafetySetupComponent> defaultComponents = new HashMap<Class<?>, SafetySetupComponent>();
        // Registers one default component per contribution. Two contributions that report the same
        // component type leave only the one iterated last, and the iteration order of the injected
        // set is not fixed here.
        for (SafetySetupContribution each : contributions) {
            components.add(each, each.createDefaultComponent());
        }
    }

    /**
     * Check if the current robot state says the robot is in reduced mode
     *
     * @return true if the controller says the robot is in reduced mode - false if not
     */
    public static boolean isReducedModeEnabled() {
        // Reads the latest robot state rather than any instance data, so the result depends on the
        // controller's current mode, not on this configuration.
        return RobotState.getLatestRobotState().reducedModeActive;
    }

    public Class<?> getType() {
        return SafetySetup.class;
    }

    /**
     * Returns null when no contribution registered the given type.
     */
    public <T extends SafetySetupComponent> T getComponent(Class<T> type) {
        return components.getComponent(type);
    }

    @Deprecated
    public <T extends SafetySetupComponent> void setComponent(Class<T> type, T component) {
        components.set(type, component);
    }

    public String writeAsString() {
        // Returns the same text as toString: the controller representation wrapped in
        // SafetyParameters marker lines.
        return toString();
    }

    /**
     * Reduced mode is defined if any of the components have got reduced mode
     *
     * @return true if any component defines reduced mode - false if none does
     */
    public boolean isReducedModeDefined() {
        for (SafetySetupComponent each : components.components()) {
            if (each.isReducedModeDefined()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
        for (SafetySetupComponent each : components.components()) {
            each.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
        for (SafetySetupComponent each : components.components()) {
            each.removePropertyChangeListener(listener);
        }
    }

    public void fireEvent(PropertyChangeEvent evt) {
        // Reaches only the listeners held by this setup's own change support.
        changeSupport.firePropertyChange(evt);
    }

    /**
     * Copies the state of this class into the options
     */
    public void copyTo(Options options) {
        // A VersionComponent must be stored, because its checksum version decides what every
        // contribution writes. getComponent returns null otherwise, and the call in the loop would
        // then throw.
        VersionComponent versionComponent = components.getComponent(VersionComponent.class);
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            copyComponentTo(each, options, versionComponent.getChecksumVersion());
        }
    }

    /**
     * The generic helper lets the component and the contribution share the type T. A contribution
     * that does not support the version writes nothing, so its settings are left out of the
     * options.
     */
    private <T extends SafetySetupComponent> void copyComponentTo(Class<T> componentType, Options options, ChecksumVersion checksumVersion) {
        T component = components.getComponent(componentType);
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        if (contribution.isSupported(checksumVersion)) {
            contribution.copyToOptions(checksumVersion, options, component);
        }
    }

    /**
     * Fill the components with settings from this {@link Options}
     */
    public void readFrom(Options options) {
        PrimitiveDictionary safetyChecksumProperties = options.getSection(SAFETY_CHECKSUM_SECTION);
        // This is the fallback used when the checksum section has no version key.
        ChecksumVersion defaultChecksumVersion = versionSite.getSafetyFeatureSupport().latestChecksum();
        // The fallback is turned into a string and parsed back, so both the stored and the default
        // version go through ChecksumVersion.fromString.
        ChecksumVersion version = ChecksumVersion.fromString(safetyChecksumProperties.getString(SAFETY_CRC_VERSION_KEY, defaultChecksumVersion.toString()));

        // Only registered types are read. Putting a new value under an existing key is not a
        // structural change to the HashMap, so calling add inside this loop over its key set does
        // not disturb the iteration.
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            readComponentFrom(each, options, version);
        }
    }

    private <T extends SafetySetupComponent> void readComponentFrom(Class<T> componentType, Options options, ChecksumVersion version) {
        // Unlike the writing paths, no isSupported check is made here, so every contribution is
        // asked to read whatever the version.
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        T newComponent = contribution.readFromOptions(version, options);
        // add overwrites both the component and the contribution under the same type key,
        // replacing the previous component object.
        components.add(contribution, newComponent);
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
    public String toString() {
        // A fresh Options means the text holds only controller representations of supported
        // components.
        Options options = new Options();
        VersionComponent versionComponent = components.getComponent(VersionComponent.class);
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            copyControllerRepresentationTo(each, options, versionComponent.getChecksumVersion());
        }

        StringWriter optionsString = new StringWriter();
        options.save(optionsString);
        // The output is two lines starting with #, a blank line, the marker line, the saved
        // options, a blank line and the marker line again.
        String s = "# Beware: This file is auto-generated from PolyScope.\n" //
                + "# NOTE: The SafetyParameters section is protected by a CRC checksum, please use the supplied tool\n" //
                + "\n" //
                + "## SafetyParameters ##\n" //
                + optionsString.toString() //
                + "\n" //
                + "## SafetyParameters ##\n";
        return s;
    }

    /**
     * Mirrors copyComponentTo but asks the contribution for the controller representation instead
     * of the persisted form.
     */
    private <T extends SafetySetupComponent> void copyControllerRepresentationTo(Class<T> componentType, Options options, ChecksumVersion checksumVersion) {
        T component = components.getComponent(componentType);
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        if (contribution.isSupported(checksumVersion)) {
            contribution.copyControllerRepresentationTo(checksumVersion, options, component);
        }
    }

    /**
     * Same as {@link #equals(Object)} but makes sure all the comparisons are done
     *
     * @param obj other preference
     * @return true if equal - false if not
     */
    @SuppressWarnings("unchecked")
    public boolean completelyEquals(Object obj) {
        // Only an object that passes equals reaches the cast and the per-component checks.
        if (!equals(obj)) {
            return false;
        }

        SafetySetup other = (SafetySetup) obj;

        // Walks this setup's types only, comparing each component with the other setup's component
        // of the same type through the component's own completelyEquals.
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            SafetySetupComponent component = components.getComponent(each);
            SafetySetupComponent otherComponent = other.components.getComponent(each);
            if (!component.completelyEquals(otherComponent)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps components and their contributions in two maps under the same type key, so one key
     * finds both.
     */
    private class ComponentContainer {
        private final Map<Class<? extends SafetySetupComponent>, SafetySetupComponent> components;
        private final transient Map<Class<?>, SafetySetupContribution<?>> contributions;

        public ComponentContainer() {
            components = new HashMap<Class<? extends SafetySetupComponent>, SafetySetupComponent>();
            contributions = new HashMap<Class<?>, SafetySetupContribution<?>>();
        }

        public <T extends SafetySetupComponent> void add(SafetySetupContribution<T> contribution, T component) {
            // The key comes from the contribution, not from the component's runtime class, so
            // getComponent must be given the exact registered type.
            contributions.put(contribution.getComponentType(), contribution);
            components.put(contribution.getComponentType(), component);
        }

        public Iterable<SafetySetupComponent> components() {
            // Both accessors return views of the HashMap, so loops over them visit types in no
            // fixed order.
            return components.values();
        }

        public Iterable<Class<? extends SafetySetupComponent>> componentTypes() {
            return components.keySet();
        }

        @SuppressWarnings("unchecked")
        public <T> T getComponent(Class<T> componentType) {
            // The cast is unchecked, and the result is null when the type is absent.
            return (T) components.get(componentType);
        }

        @SuppressWarnings("unchecked")
        public <T extends SafetySetupComponent> SafetySetupContribution<T> getContribution(Class<T> componentType) {
            return (SafetySetupContribution<T>) contributions.get(componentType);
        }

        @Deprecated
        public <T extends SafetySetupComponent> void set(Class<T> type, T component) {
            // Updates only the component map and leaves the contribution for that type as it was.
            components.put(type, component);
        }

        @Override
        public int hashCode() {
            return components.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            // Only the component maps are compared, so two containers with equal components but
            // different contributions are equal.
            return other instanceof ComponentContainer && components.equals(((ComponentContainer) other).components);
        }
    }
}
