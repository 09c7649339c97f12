// Stand-in for the host program's type: a place in the UI whose privilege level can be restricted;
// L is the type of its levels, ordered from most to least restrictive.
package com.ur.polyscope.security;

public interface RestrictedPoint<L extends Enum<L>> {
}
