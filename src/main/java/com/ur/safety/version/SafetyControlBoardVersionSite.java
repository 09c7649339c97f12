package com.ur.safety.version;

import com.ur.polyscope.version.Version;
import com.ur.safety.checksum.SafetyFeatureSupport;
import com.ur.safety.checksum.SafetyFeatureSupportListener;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import javax.inject.Singleton;

/**
 * Keeps the software versions the two safety control board processors (A and B) reported, and
 * what the board supports. Listeners registered for {@link SafetyFeatureSupportListener} hear
 * when that support changes.
 */
@Singleton
public class SafetyControlBoardVersionSite {

    private Version safetyAVersion;
    private Version safetyBVersion;
    /**
     * Support starts as UNKNOWN, and a report can set only the other two values, so the first
     * report always notifies the listeners.
     */
    private SafetyFeatureSupport safetyFeatureSupport = SafetyFeatureSupport.UNKNOWN;

    /**
     * @param supportsThreePositionSwitch whether the board reported support for a three-position
     *                                    enabling switch
     */
    public void setSafetyControlBoardVersions(Version safetyAVersion, Version safetyBVersion, boolean supportsThreePositionSwitch) {
        this.safetyAVersion = safetyAVersion;
        this.safetyBVersion = safetyBVersion;
        // The variable is final so the callback below can capture it.
        final SafetyFeatureSupport newSupport = supportsThreePositionSwitch
                ? SafetyFeatureSupport.THREE_POSITION_SWITCH
                : SafetyFeatureSupport.NO_THREE_POSITION_SWITCH;
        // Listeners hear only real changes, so a repeated report with the same support stays
        // silent. The versions are still replaced every time.
        if (newSupport != safetyFeatureSupport) {
            safetyFeatureSupport = newSupport;
            EventNotificationService.notify(SafetyFeatureSupportListener.class, new NotificationStrategy<SafetyFeatureSupportListener>() {
                @Override
                public void notify(SafetyFeatureSupportListener listener) {
                    listener.safetyFeatureSupportChanged(newSupport);
                }
            });
        }
    }

    /**
     * This is UNKNOWN until the first report.
     */
    public SafetyFeatureSupport getSafetyFeatureSupport() {
        return safetyFeatureSupport;
    }

    /**
     * Null until the board has reported.
     */
    public Version getSafetyAVersion() {
        return safetyAVersion;
    }

    /**
     * This is null until the board has reported, the same as the A version.
     */
    public Version getSafetyBVersion() {
        return safetyBVersion;
    }
}
