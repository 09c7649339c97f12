// Stand-in for the host program's type: the restrictions on one restricted point, each keyed by its
// owner; the level in force is the most restrictive of them.
package com.ur.polyscope.security;

import java.util.LinkedHashMap;
import java.util.Map;

public class Privilege<L extends Enum<L>> {

    private final Map<Object, L> restrictions = new LinkedHashMap<>();

    public synchronized void addMaximumRestriction(Object owner, L maximumLevel) {
        restrictions.put(owner, maximumLevel);
    }

    public synchronized void removeRestrictions(Object owner) {
        restrictions.remove(owner);
    }

    /** The most restrictive level any owner set, or the given level when none is set. */
    public synchronized L getLevel(L unrestricted) {
        L level = unrestricted;
        for (L each : restrictions.values()) {
            if (each.compareTo(level) < 0) {
                level = each;
            }
        }
        return level;
    }
}
