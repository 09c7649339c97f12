package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's persisted key/value store, as a type.
 */
public interface Dictionary {
}
