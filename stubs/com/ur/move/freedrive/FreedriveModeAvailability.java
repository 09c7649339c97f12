// Stand-in for the host program's type: the levels of freedrive availability, most restrictive
// first, and the restricted point they belong to.
package com.ur.move.freedrive;

import com.ur.polyscope.security.RestrictedPoint;

public enum FreedriveModeAvailability {
    DENIED,
    ALLOWED;

    public static final RestrictedPoint<FreedriveModeAvailability> POINT = new RestrictedPoint<FreedriveModeAvailability>() {
    };
}
