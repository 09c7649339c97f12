package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's writer of one stored element of a file: attributes and an
 * Options value.
 */
public interface PersistWriter {

    void addValue(Options options);

    void addAttribute(String name, String value);
}
