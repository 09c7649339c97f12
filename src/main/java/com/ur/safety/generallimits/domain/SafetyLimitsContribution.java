/*
 * Plugs the limits component into the safety setup. It builds default components from the injected
 * joint configuration and hands storing and sending to the injected generation-specific
 * GeneralLimitsPersistence. It also fills in the limits an older-generation component lacks.
 * Reading always starts from a default component, so anything absent from the options keeps its
 * default.
 */
package com.ur.safety.generallimits.domain;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.installation.SafetySetupConverter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates, stores and sends the general and joint limits. A new component gets the joint limits of
 * the robot's joint configuration.
 */
public class SafetyLimitsContribution implements SafetySetupContribution<SafetyLimitsComponent>, SafetySetupConverter<SafetyLimitsComponent> {

    private final GeneralLimitsPersistence persistence;
    private final Provider<JointConfigurationSettings> jointConfiguration;

    @Inject
    public SafetyLimitsContribution(GeneralLimitsPersistence persistence, Provider<JointConfigurationSettings> jointConfiguration) {
        this.persistence = persistence;
        this.jointConfiguration = jointConfiguration;
    }

    @Override
    public Class<SafetyLimitsComponent> getComponentType() {
        return SafetyLimitsComponent.class;
    }

    @Override
    public SafetyLimitsComponent createDefaultComponent() {
        SafetyLimitsComponent component = new SafetyLimitsComponent();
        // The provider is asked on each call, so every component takes the configuration current
        // at its creation.
        component.initJointsLimitstoDefaultValues(jointConfiguration.get());
        return component;
    }

    @Override
    public SafetyLimitsComponent readFromOptions(ChecksumVersion checksumVersion, Options options) {
        // Defaults come first; persistence.read then overlays only the keys the options hold.
        SafetyLimitsComponent component = createDefaultComponent();
        persistence.read(component, options);
        return component;
    }

    @Override
    public void copyToOptions(ChecksumVersion checksumVersion, Options options, SafetyLimitsComponent component) {
        persistence.write(component, options);
    }

    @Override
    public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, SafetyLimitsComponent component) {
        // Unlike copyToOptions, this writes only the two mode sections, without the per-joint
        // position-limit flags.
        persistence.writeControllerRepresentation(component, options);
    }

    @Override
    public boolean isSupported(ChecksumVersion checksumVersion) {
        // Every checksum version is accepted, and none of the reads or writes here depends on it.
        return true;
    }

    /**
     * The older generation never set the elbow and stopping limits, so they get the defaults.
     */
    @Override
    public void convertToG5(SafetyLimitsComponent component) {
        // A fresh component holds the default pairs. Only the four elbow and stopping pairs are
        // copied, so tool, power and momentum keep their values, and each setter fires an event.
        SafetyLimitsComponent defaults = new SafetyLimitsComponent();
        component.setMaximumElbowSpeed(defaults.getMaximumElbowSpeed());
        component.setMaximumElbowForce(defaults.getMaximumElbowForce());
        component.setMaximumStoppingDistance(defaults.getMaximumStoppingDistance());
        component.setMaximumStoppingTime(defaults.getMaximumStoppingTime());
    }

    @Override
    public List<String> getAffectedG3SafetyItems(SafetyLimitsComponent component, SafetyTextResource textResource) {
        // No older-generation item is reported as affected by this component.
        return Collections.emptyList();
    }
}
