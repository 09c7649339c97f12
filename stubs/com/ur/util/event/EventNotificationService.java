// Stand-in for the host program's EventNotificationService: the static event registry; listeners
// are called synchronously, in registration order.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.List;

public final class EventNotificationService {

    private static final List<Object[]> ENTRIES = new ArrayList<Object[]>();

    private EventNotificationService() {
    }

    public static <L> void register(Object owner, Class<L> type, L listener) {
        synchronized (ENTRIES) {
            ENTRIES.add(new Object[] {type, owner, listener});
        }
    }

    public static <L> void unregister(Object owner, Class<L> type) {
        synchronized (ENTRIES) {
            for (int i = ENTRIES.size() - 1; i >= 0; i--) {
                if (ENTRIES.get(i)[0] == type && ENTRIES.get(i)[1] == owner) {
                    ENTRIES.remove(i);
                }
            }
        }
    }

    public static <L> void notify(Class<L> type, NotificationStrategy<L> strategy) {
        List<L> targets = new ArrayList<L>();
        synchronized (ENTRIES) {
            for (Object[] entry : ENTRIES) {
                if (entry[0] == type) {
                    targets.add(type.cast(entry[2]));
                }
            }
        }
        for (L listener : targets) {
            strategy.notify(listener);
        }
    }
}
