package com.ur.util.persist;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host program's older options section: keys with text values, in insertion
 * order.
 */
public class OptionsSection {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setInt(String key, int value) {
        values.put(key, Integer.toString(value));
    }

    Map<String, String> entries() {
        return values;
    }
}
