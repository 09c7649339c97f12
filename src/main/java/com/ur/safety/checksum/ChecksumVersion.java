/*
 * Lists the known checksum format versions as major/minor pairs, with ordering helpers and string
 * parsing.
 */
package com.ur.safety.checksum;

import com.ur.util.SimpleVersion;

public enum ChecksumVersion implements SimpleVersion {
	
	NULL(0,0),

	VERSION_1_0(1, 0),
	VERSION_3_1(3, 1),
	VERSION_3_2(3, 2),
	
	VERSION_5_0(5, 0),
	VERSION_5_2(5, 2),
	VERSION_5_3(5, 3),
	VERSION_5_4(5, 4),
	VERSION_5_5(5, 5);

	private final int major;
	private final int minor;

	ChecksumVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}

	/**
	 * Compares major first, then minor. 5.2 atLeast 3.5 is true because the major is higher; 5.2
	 * atLeast 5.3 is false because the majors tie and 2 < 3.
	 */
	public boolean atLeast(ChecksumVersion other) {
		return major >= other.major && (major > other.major || minor >= other.minor);
	}

	public boolean before(ChecksumVersion other) {
		return !atLeast(other);
	}

	/**
	 * Delegates to Parser with every constant; what happens on unknown text is decided there.
	 */
	public static ChecksumVersion fromString(String versionString) {
		return Parser.parseVersionString(versionString, values());
	}
 
}
