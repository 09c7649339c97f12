// Stand-in for the host program's type: the UI places that a lock or an operational mode can deny.
package com.ur.polyscope.security;

public enum LockableRestrictedPoint implements RestrictedPoint<LockablePrivilegeLevel> {
    EXPERT,
    MOVE,
    INSTALLATION,
    EDIT_PROGRAM,
    REPORT_EXPORT
}
