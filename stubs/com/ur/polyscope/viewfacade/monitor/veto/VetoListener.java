// Stand-in for the host program's type: told when a part of the program holds back (vetoes) a kind
// of message to the user, and when it lets it through again.
package com.ur.polyscope.viewfacade.monitor.veto;

import java.util.EventListener;

public interface VetoListener extends EventListener {

    enum VetoType {
        ROBOTMODE_CHANGE_MESSAGES
    }

    void veto(Class<?> owner, VetoType type);

    void cancelVeto(Class<?> owner, VetoType type);
}
