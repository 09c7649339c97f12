// Stand-in for the host program's type: how far the speed slider may be moved, most restrictive
// first, and the restricted point it belongs to.
package com.ur.move.speedslider;

import com.ur.polyscope.security.RestrictedPoint;

public enum SpeedSliderMode {
    INCREMENTAL_INCREASE,
    FREE;

    public static final RestrictedPoint<SpeedSliderMode> POINT = new RestrictedPoint<SpeedSliderMode>() {
    };
}
