package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's reader of one stored element of a file: its attributes and its
 * Options value.
 */
public interface PersistReader {

    Options getOptionsValue();

    /** Null when the element has no such attribute. */
    String getStringAttribute(String name);
}
