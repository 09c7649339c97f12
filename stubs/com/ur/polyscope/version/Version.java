package com.ur.polyscope.version;

/**
 * Stand-in for the host program's software version: a name, major.minor.bugfix and a build text.
 */
public class Version implements Comparable<Version> {

    private final String name;
    private final int major;
    private final int minor;
    private final int bugfix;
    private final String build;

    public Version(String name, int major, int minor, int bugfix, String build) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.bugfix = bugfix;
        this.build = build;
    }

    public String getName() {
        return name;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getBugfix() {
        return bugfix;
    }

    public String getBuild() {
        return build;
    }

    /** Orders by major, minor, then bugfix. */
    @Override
    public int compareTo(Version other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(bugfix, other.bugfix);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0 && name.equals(((Version) o).name);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + major) * 31 + minor * 7 + bugfix;
    }

    @Override
    public String toString() {
        return name + " " + major + "." + minor + "." + bugfix + (build == null || build.isEmpty() ? "" : "." + build);
    }
}
