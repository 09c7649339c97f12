// Stand-in for the host program's EventManager: the injected face of the one event registry that
// EventNotificationService holds.
package com.ur.util.event;

public class EventManager {

    public <L> Subscription addStrongListener(Class<L> type, L listener) {
        final EventNotificationService.Entry entry = new EventNotificationService.Entry(type, null, listener, false);
        EventNotificationService.add(entry);
        return new Subscription() {
            @Override
            public void dispose() {
                EventNotificationService.remove(entry);
            }
        };
    }

    /** The listener is dropped once its owner has been garbage collected. */
    public <L> void addWeakListener(Object owner, Class<L> type, L listener) {
        EventNotificationService.add(new EventNotificationService.Entry(type, owner, listener, true));
    }

    public <L> void fireEvent(Class<L> type, NotificationStrategy<L> strategy) {
        EventNotificationService.notify(type, strategy);
    }
}
