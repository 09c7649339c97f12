// Stand-in for the host program's type: where an operational mode comes from, highest priority last.
package com.ur.polyscope.security;

public enum OperationalModeSource {
    SAFETY_UI,
    SAFETY_IO
}
