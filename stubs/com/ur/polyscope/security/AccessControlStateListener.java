// Stand-in for the host program's type: told when the user access state changes.
package com.ur.polyscope.security;

import java.util.EventListener;

public interface AccessControlStateListener extends EventListener {
    void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState);
}
