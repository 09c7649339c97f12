package com.ur.safety.checksum;

/**
 * Told when the safety control board reports versions that change what it supports.
 */
public interface SafetyFeatureSupportListener {

    /**
     * Only the new support is passed; a listener that needs the old one must keep it itself.
     */
    void safetyFeatureSupportChanged(SafetyFeatureSupport newSafetyFeatureSupport);
}
