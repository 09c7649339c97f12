package com.ur.safety.installation;

import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.ChecksumVersion;

/**
 * One step of the upgrade chain run when an installation is set: brings a setup older than
 * {@link #getStrategyVersion()} up to it.
 */
public interface UpgradeStrategy {

    /**
     * The version a setup reaches through this step; only setups older than it are upgraded.
     */
    ChecksumVersion getStrategyVersion();

    /**
     * @return false when the upgrade was declined (by the user or a failed check)
     */
    boolean upgrade(SafetySetup safetySetup);
}
