/*
 * Reads and writes the misc safety configuration, holding the teach pendant type and the IMMI
 * type, as integer ids in an options section. Reading starts from a default component and
 * overwrites each value from its key, falling back to the default id when a key is absent. Writing
 * to the options and writing the controller representation store the same two keys. Every checksum
 * version is supported.
 */
package com.ur.safety.hardware;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.OptionsSection;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

public final class SafetyMiscContribution implements SafetySetupContribution<SafetyMiscConfiguration> {
    private static final String MISC_SECTION_NAME = "MiscConfiguration";
    private static final String USE_TEACH_PENDANT_STR = "teach_pendant";
    /**
     * The key keeps this name although it stores an IMMI type id, not a flag.
     */
    private static final String USE_EUROMAP67_STR = "euromap67";

    @Override
    public Class<SafetyMiscConfiguration> getComponentType() {
        return SafetyMiscConfiguration.class;
    }

    @Override
    public SafetyMiscConfiguration createDefaultComponent() {
        return new SafetyMiscConfiguration();
    }

    @Override
    public SafetyMiscConfiguration readFromOptions(ChecksumVersion version, Options options) {
        // Starts from defaults so that missing keys keep their default values.
        SafetyMiscConfiguration component = createDefaultComponent();
        setToOptionsValues(component, options);
        return component;
    }

    @Override
    public void copyToOptions(ChecksumVersion checksumVersion, Options options, SafetyMiscConfiguration component) {
        setOptionValues(component, options);
    }

    @Override
    public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, SafetyMiscConfiguration component) {
        // The controller representation is identical to the stored options.
        setOptionValues(component, options);
    }

    private void setToOptionsValues(SafetyMiscConfiguration component, Options options) {
        OptionsSection section = getMiscOptionsSection(options);
        // Example: with no "teach_pendant" key, the default type's id is read back and passed to
        // byId.
        component.setTeachPendant(TPType.byId(section.getInteger(USE_TEACH_PENDANT_STR, SafetyMiscConfiguration.USE_TEACH_PENDANT_DEFAULT.getId())));
        component.setImmiType(ImmiType.byId(section.getInteger(USE_EUROMAP67_STR, SafetyMiscConfiguration.IMMI_TYPE_DEFAULT.getId())));
    }

    private void setOptionValues(SafetyMiscConfiguration component, Options options) {
        OptionsSection section = getMiscOptionsSection(options);
        section.setInteger(USE_TEACH_PENDANT_STR, component.getTeachPendant().getId());
        section.setInteger(USE_EUROMAP67_STR, component.getImmiType().getId());
    }

    /**
     * Returns the "MiscConfiguration" section. If it is missing but a section with the older name
     * "[MiscConfiguration]" exists, that one is returned instead.
     */
    private OptionsSection getMiscOptionsSection(Options options) {
        // If both section names exist, the current name wins; the older name is used only when the
        // current one is absent.
        if (!options.hasSection(MISC_SECTION_NAME)) {
            String oldSectionName = "[" + MISC_SECTION_NAME + "]";
            if (options.hasSection(oldSectionName)) {
                return options.getSection(oldSectionName);
            }
        }
        return options.getSection(MISC_SECTION_NAME);
    }

    @Override
    public boolean isSupported(ChecksumVersion version) {
        // No checksum version excludes this component.
        return true;
    }
}
