/*
 * Strategy that ChecksumGenerator consults to turn a SafetySetup into a checksum string and to
 * recognise four preset configurations by their checksum strings.
 */
package com.ur.safety.checksum;

import com.ur.safety.SafetySetup;

public interface SafetyChecksumGenerator {
	ChecksumVersion checksumVersion();

    /**
     * ChecksumGenerator parses any non-preset result with Long.parseLong, so implementations
     * return a decimal long.
     */
    String generateChecksum(SafetySetup safety);

    String getFullSpeedPreset();

    String getDefaultPreset();

    String getLowSpeedPreset();

    String getVerySafePreset();

    /**
     * Placeholder installed by default in ChecksumGenerator; it reports ChecksumVersion.NULL and
     * returns the same string from every method.
     */
    SafetyChecksumGenerator NULL = new SafetyChecksumGenerator() {
		@Override
		public ChecksumVersion checksumVersion() {
			return ChecksumVersion.NULL;
		}

        @Override
        public String generateChecksum(SafetySetup safety) {
            return "";
        }

        @Override
        public String getFullSpeedPreset() {
            return "";
        }

        @Override
        public String getDefaultPreset() {
            return "";
        }

        @Override
        public String getLowSpeedPreset() {
            return "";
        }

        @Override
        public String getVerySafePreset() {
            return "";
        }
    };
}
