package com.ur.polyscope.installation;

import com.ur.polyscope.scriptwriter.ScriptWriter;

import gui.installation.InstallationComponentProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Stand-in for the host program's robot installation: its components, one per type (a new
 * installation gets one from each InstallationComponentProvider extension), the conversion
 * strategies that store them, and its file data.
 */
public class Installation {

    private final Map<Class<?>, InstallationComponent> components = new LinkedHashMap<Class<?>, InstallationComponent>();
    private final Map<Class<?>, Object> metaData = new HashMap<Class<?>, Object>();
    private final Set<InstallationComponentConversionStrategy> conversionStrategies;

    @Inject
    public Installation(Set<InstallationComponentProvider> providers, Set<InstallationComponentConversionStrategy> conversionStrategies) {
        this.conversionStrategies = conversionStrategies;
        for (InstallationComponentProvider each : providers) {
            setComponent(each.createComponent());
        }
        setMetaData(new PersistanceMetaData("default"));
    }

    /** Null when the installation has no component of that type. */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        return (T) components.get(type);
    }

    /** Replaces the component of the same type. */
    public void setComponent(InstallationComponent component) {
        components.put(component.getType(), component);
    }

    public Collection<InstallationComponent> getComponents() {
        return Collections.unmodifiableCollection(components.values());
    }

    public Set<InstallationComponentConversionStrategy> getConversionStrategies() {
        return conversionStrategies;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMetaData(Class<T> type) {
        return (T) metaData.get(type);
    }

    public void setMetaData(Object data) {
        metaData.put(data.getClass(), data);
    }

    /** Writes the script lines of every component that contributes to the program preamble. */
    public void generatePreambleScript(ScriptWriter writer) {
        for (InstallationComponent each : components.values()) {
            if (each instanceof ScriptWriter.PreambleContributor) {
                ((ScriptWriter.PreambleContributor) each).generatePreambleScript(writer);
            }
        }
    }
}
