// Stand-in for the host program's NotificationStrategy: how one event is delivered to one listener.
package com.ur.util.event;

public interface NotificationStrategy<L> {
    void notify(L listener);
}
