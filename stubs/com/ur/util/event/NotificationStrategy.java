// Stand-in for the host program's NotificationStrategy: how one listener is told about an event.
package com.ur.util.event;

public interface NotificationStrategy<L> {

    void notify(L listener);
}
