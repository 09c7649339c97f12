package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's key/value store of strings and ints; getters give the default
 * when the key is not set.
 */
public interface PrimitiveDictionary extends Dictionary {

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInteger(String key, int defaultValue);

    void setInteger(String key, int value);
}
