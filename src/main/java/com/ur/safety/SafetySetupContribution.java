/*
 * Plugs one safety component type into SafetySetup: it creates the default component, reads and
 * writes the component for a checksum version, and reports which versions include it.
 */
package com.ur.safety;

import com.ur.polyscope.persistence.Options;
import com.ur.safety.checksum.ChecksumVersion;

public interface SafetySetupContribution<T extends SafetySetupComponent> {
    Class<T> getComponentType();

    T createDefaultComponent();

    T readFromOptions(ChecksumVersion checksumVersion, Options options);

    void copyToOptions(ChecksumVersion checksumVersion, Options options, T component);

    void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, T component);

    boolean isSupported(ChecksumVersion checksumVersion);
}
