// Stand-in for the host program's type: privilege levels of the lockable points, most restrictive first.
package com.ur.polyscope.security;

public enum LockablePrivilegeLevel {
    DENIED,
    ALLOWED
}
