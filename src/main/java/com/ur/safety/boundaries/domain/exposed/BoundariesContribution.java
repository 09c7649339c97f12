/*
 * Connects SafetyBoundaries to the safety setup: it creates the defaults, reads and writes options
 * through BoundariesPersistence, and writes the controller form through
 * BoundariesToStringConverter. Each factory method pairs a persistence and a converter of the same
 * generation. No method here uses the checksum version argument, and every version counts as
 * supported.
 */
package com.ur.safety.boundaries.domain.exposed;

import com.ur.polyscope.persistence.Options;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.domain.BoundariesPersistence;
import com.ur.safety.boundaries.domain.BoundariesToStringConverter;
import com.ur.safety.checksum.ChecksumVersion;

/**
 * Creates, stores and sends the boundary planes and the tool orientation limit, in the form of one
 * robot generation.
 */
public class BoundariesContribution implements SafetySetupContribution<SafetyBoundaries> {

    private final BoundariesPersistence persistence;
    private final BoundariesToStringConverter controllerConverter;

    /**
     * Private, so instances come only from the factories, which keep the persistence and converter
     * of one generation together.
     */
    private BoundariesContribution(BoundariesPersistence persistence, BoundariesToStringConverter controllerConverter) {
        this.persistence = persistence;
        this.controllerConverter = controllerConverter;
    }

    public static BoundariesContribution createG3Contribution() {
        return new BoundariesContribution(BoundariesPersistence.createG3Persistence(), BoundariesToStringConverter.createG3Converter());
    }

    public static BoundariesContribution createG5Contribution() {
        return new BoundariesContribution(BoundariesPersistence.createG5Persistence(), BoundariesToStringConverter.createG5Converter());
    }

    @Override
    public Class<SafetyBoundaries> getComponentType() {
        return SafetyBoundaries.class;
    }

    @Override
    public SafetyBoundaries createDefaultComponent() {
        return new SafetyBoundaries();
    }

    @Override
    public SafetyBoundaries readFromOptions(ChecksumVersion checksumVersion, Options options) {
        // Reading into a fresh default object means any key missing from the options leaves the
        // SafetyBoundaries default in place.
        SafetyBoundaries boundaries = createDefaultComponent();
        persistence.read(boundaries, options);
        return boundaries;
    }

    @Override
    public void copyToOptions(ChecksumVersion checksumVersion, Options options, SafetyBoundaries component) {
        // The checksum version is not passed on; the same keys are written for every version.
        persistence.write(component, options);
    }

    @Override
    public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, SafetyBoundaries component) {
        controllerConverter.copyControllerRepresentationTo(component, options);
    }

    @Override
    public boolean isSupported(ChecksumVersion checksumVersion) {
        return true;
    }
}
