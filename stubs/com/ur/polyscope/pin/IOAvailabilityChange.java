// Stand-in for the host program's type: listener told to recompute which I/O pins are free for
// the user, after the safety setup may have taken or released some.
package com.ur.polyscope.pin;

public interface IOAvailabilityChange {
    void requestUpdateIOAvailability();
}
