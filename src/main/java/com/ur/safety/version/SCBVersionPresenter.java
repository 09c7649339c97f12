package com.ur.safety.version;

import com.ur.polyscope.version.Version;
import com.ur.safety.checksum.SafetyFeatureSupport;

import javax.inject.Inject;

/**
 * Presents the safety control board versions the last safety version message set. A board that
 * supports the three-position switch reports full versions; an older one reports only its
 * revision, which is given as the build number.
 */
public class SCBVersionPresenter {

    private final SafetyControlBoardVersionSite versionSite;

    @Inject
    public SCBVersionPresenter(SafetyControlBoardVersionSite versionSite) {
        this.versionSite = versionSite;
    }

    public VersionViewModel getModel() {
        // Until the board has reported, the versions are empty and shown as they are.
        boolean supportsThreePositionSwitch = versionSite.getSafetyFeatureSupport() != SafetyFeatureSupport.NO_THREE_POSITION_SWITCH;
        // UNKNOWN, the value before any report, counts as supporting the switch. Only an explicit
        // NO_THREE_POSITION_SWITCH shows the bare build.
        return new VersionViewModel(
                toText(versionSite.getSafetyAVersion(), supportsThreePositionSwitch),
                toText(versionSite.getSafetyBVersion(), supportsThreePositionSwitch),
                supportsThreePositionSwitch);
    }

    private static String toText(Version version, boolean supportsThreePositionSwitch) {
        // A version is null until the board has reported, and it then shows as empty.
        if (version == null) {
            return "";
        }
        if (!supportsThreePositionSwitch) {
            // An older board's revision is carried in the build field, so only that field is
            // shown.
            return version.getBuild();
        }
        String text = version.getMajor() + "." + version.getMinor() + "." + version.getBugfix();
        return version.getBuild() == null || version.getBuild().isEmpty() ? text : text + "." + version.getBuild();
    }

    /**
     * What the About labels show.
     */
    public static class VersionViewModel {
        public final String safetyAVersion;
        public final String safetyBVersion;
        public final boolean supportsThreePositionSwitch;

        VersionViewModel(String safetyAVersion, String safetyBVersion, boolean supportsThreePositionSwitch) {
            this.safetyAVersion = safetyAVersion;
            this.safetyBVersion = safetyBVersion;
            this.supportsThreePositionSwitch = supportsThreePositionSwitch;
        }
    }
}
