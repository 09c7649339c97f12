package com.ur.util;

/**
 * Stand-in for the host program's major.minor version, with a parser that picks the matching
 * constant from a list.
 */
public interface SimpleVersion {

    int getMajor();

    int getMinor();

    /** Parses "major.minor" text into one of the given versions. */
    final class Parser {

        private Parser() {
        }

        /**
         * The candidate whose major and minor match the text; IllegalArgumentException when the
         * text is malformed or none matches.
         */
        public static <T extends SimpleVersion> T parseVersionString(String text, T[] candidates) {
            String[] parts = text == null ? new String[0] : text.trim().split("\\.");
            if (parts.length != 2) {
                throw new IllegalArgumentException("Not a major.minor version: " + text);
            }
            int major;
            int minor;
            try {
                major = Integer.parseInt(parts[0]);
                minor = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not a major.minor version: " + text, e);
            }
            for (T each : candidates) {
                if (each.getMajor() == major && each.getMinor() == minor) {
                    return each;
                }
            }
            throw new IllegalArgumentException("Unknown version: " + text);
        }
    }
}
