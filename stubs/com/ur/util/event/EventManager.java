// Stand-in for the host program's EventManager: the injected face of the event registry that
// EventNotificationService holds, so listeners added here hear events notified there.
package com.ur.util.event;

public class EventManager {

    public <L> Subscription addStrongListener(final Class<L> type, L listener) {
        final Object owner = new Object();
        EventNotificationService.register(owner, type, listener);
        return new Subscription() {
            @Override
            public void dispose() {
                EventNotificationService.unregister(owner, type);
            }
        };
    }

    public <L> void fireEvent(Class<L> type, NotificationStrategy<L> strategy) {
        EventNotificationService.notify(type, strategy);
    }
}
