package com.ur.polyscope.installation;

import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;

import java.util.Map;

/**
 * Stand-in for the host program's extension that stores one installation component type in the
 * installation file, in an element named by its alias.
 */
public interface InstallationComponentConversionStrategy<T> {

    void marshal(T component, PersistWriter writer);

    T unmarshal(PersistReader reader);

    /** Element names and the component types they hold. */
    Map<String, Class<? extends T>> getClassAliases(boolean forMarshalling);
}
