package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's interface of an object that writes itself to and reads itself
 * from Options.
 */
public interface Persistable {

    void copyTo(Options options);

    void readFrom(Options options);
}
