// Stand-in for the host program's type: holds the privilege of every restricted point.
package com.ur.polyscope.security;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class Privileges {

    private final Map<RestrictedPoint<?>, Privilege<?>> privileges = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <L extends Enum<L>> Privilege<L> getPrivilege(RestrictedPoint<L> point) {
        Privilege<L> privilege = (Privilege<L>) privileges.get(point);
        if (privilege == null) {
            privilege = new Privilege<L>();
            privileges.put(point, privilege);
        }
        return privilege;
    }
}
