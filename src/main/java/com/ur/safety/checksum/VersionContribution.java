package com.ur.safety.checksum;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PrimitiveDictionary;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.Settings;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VersionContribution implements SafetySetupContribution<VersionComponent>, SafetySetupConverter<VersionComponent> {

    public static final String SAFETY_CRC_VERSION_KEY = "version";
    public static final String SAFETY_CRC_KEY = "crc";
    public static final String SAFETY_CHECKSUM_SECTION = "Safety Checksum";
    private SafetyControlBoardVersionSite versionSite;

    @Inject
    public VersionContribution(SafetyControlBoardVersionSite versionSite) {
        this.versionSite = versionSite;
    }

    @Override
    public Class<VersionComponent> getComponentType() {
        return VersionComponent.class;
    }

    @Override
    public VersionComponent createDefaultComponent() {
        ChecksumVersion checksumVersion = versionSite.getSafetyFeatureSupport().latestChecksum();
        // The version counts as specified unless feature support is UNKNOWN.
        boolean checksumVersionSpecified = versionSite.getSafetyFeatureSupport() == SafetyFeatureSupport.UNKNOWN ? false : true;
        return new VersionComponent(checksumVersion, checksumVersionSpecified);
    }

    /**
     * Read the contribution as a State from the Options.
     *
     * @param checksumVersion the checksum version set on the component
     * @param options         persistent storage
     * @return the component
     */
    @Override
    public VersionComponent readFromOptions(ChecksumVersion checksumVersion, Options options) {
        PrimitiveDictionary safetyChecksumProperties = options.getSection(SAFETY_CHECKSUM_SECTION);
        // Starts from the default, then overrides the version with the one passed in, which also
        // marks it specified.
        VersionComponent versionComponent = createDefaultComponent();
        versionComponent.setChecksumVersion(checksumVersion);
        // A missing CRC key reads as an empty string.
        versionComponent.setCRCValue(safetyChecksumProperties.getString(SAFETY_CRC_KEY, ""));
        // The verified flag is read from the SafetySetup section, not the checksum section.
        versionComponent.setVerified(options);
        return versionComponent;
    }

    /**
     * Copies the contribution as a State to the Options, enabling it to be persisted in storage.
     *
     * @param options persistent storage
     * @param component the component
     */
    @Override
    public void copyToOptions(ChecksumVersion checksumVersion, Options options, VersionComponent component) {
        // The CRC value is not written here, only the verified flag and the version.
        options.getSection("SafetySetup").setBoolean("verified", component.isVerified());
        // The version must be non-null, or this throws.
        options.getSection(SAFETY_CHECKSUM_SECTION).setString(SAFETY_CRC_VERSION_KEY, component.getChecksumVersion().toString());

    }

    /**
     * Copies the contribution as a State in a controller accepted format to the Options, enabling it to be sent to the controller.
     *
     * @param options         target
     * @param component the component
     */
    @Override
    public void copyControllerRepresentationTo(ChecksumVersion checksumVersion, Options options, final VersionComponent component) {
    }

    @Override
    public boolean isSupported(ChecksumVersion checksumVersion) {
        return true;
    }

    @Override
    public void convertToG5(VersionComponent oldSetupComponent) {
        // Conversion moves to the latest checksum version and clears verification, so the
        // converted setup must be verified again.
        oldSetupComponent.setChecksumVersion(Settings.getLatestChecksumVersion());
        oldSetupComponent.setVerified(false);
    }

    @Override
    public List<String> getAffectedG3SafetyItems(VersionComponent oldSetupComponent, SafetyTextResource textResource) {
        return Collections.emptyList();
    }

}
