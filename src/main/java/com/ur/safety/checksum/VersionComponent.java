/*
 * Holds the checksum state of a safety setup: a verified flag, the checksum version, whether that
 * version was set explicitly, and the CRC string that was loaded. The constructor and setters fill
 * these fields, and one setter reads the verified flag from persisted options. All fields are
 * transient, so default Java serialization skips them. The listener methods do nothing.
 */
package com.ur.safety.checksum;

import com.ur.lang.StringUtils;
import com.ur.polyscope.persistence.Options;
import com.ur.safety.SafetySetupComponent;

import java.beans.PropertyChangeListener;

@SuppressWarnings("unused") //Because Constants
public class VersionComponent implements SafetySetupComponent {

    public static final ChecksumVersion FIRST_G5_VERSION = ChecksumVersion.VERSION_5_0;
    public static final ChecksumVersion LATEST_VERSION = ChecksumVersion.VERSION_5_5;

    private transient boolean verifiedState;
    private transient ChecksumVersion checksumVersion;
    /**
     * Becomes true on every setChecksumVersion call, even one that passes null, so only the
     * constructor can leave it false.
     */
    private transient boolean checksumVersionSpecified = false;

    private transient String loadedCRCValue;

    public VersionComponent(ChecksumVersion checksumVersion, boolean checksumVersionSpecified) {
        this.checksumVersion = checksumVersion;
        this.checksumVersionSpecified = checksumVersionSpecified;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public boolean isReducedModeDefined(){
        return false;
    }

    public void setVerified(boolean verified) {
        this.verifiedState = verified;
    }

    public void setVerified(Options options){
        // Reads the "verified" key of the "SafetySetup" section and falls back to false when the
        // key is absent.
        setVerified(options.getSection("SafetySetup").getBoolean("verified",false));
    }

    public boolean isVerified() {
        return verifiedState;
    }

    public void setChecksumVersion(ChecksumVersion checksumVersion) {
        checksumVersionSpecified = true;
        this.checksumVersion = checksumVersion;
    }

    public boolean isCheckSumVersionSpecified(){
        return checksumVersionSpecified;
    }

    public ChecksumVersion getChecksumVersion() {
        return checksumVersion;
    }

    public void setCRCValue(String value){
        this.loadedCRCValue = value;
    }

    public String getLoadedCRCValue() {
        // A null or whitespace-only value is replaced by the empty string and stored, so this
        // getter never returns null.
        if(StringUtils.isNullOrOnlyWhitespace(loadedCRCValue)){
            this.loadedCRCValue = "";
        }
        return loadedCRCValue;
    }

    // VersionComponent has no fields contributing to equality or hashcode
    public boolean completelyEquals(Object obj) {
        return true;
    }

    public int hashCode() {
        return 0;
    }

    public boolean equals(Object obj) {
        return true;
    }

    public String toString() {
        // Leaves out the CRC value and the specified flag.
        return "Verified: " + verifiedState + ", Checksum Version: " + checksumVersion;
    }
}
