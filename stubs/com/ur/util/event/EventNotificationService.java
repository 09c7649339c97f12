// Stand-in for the host program's EventNotificationService: the static event registry. Listeners
// are kept per listener type and called synchronously, in registration order.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.List;

public final class EventNotificationService {

    private static final List<Object[]> ENTRIES = new ArrayList<Object[]>();

    private EventNotificationService() {
    }

    public static <L> void register(Object owner, Class<L> type, L listener) {
        synchronized (ENTRIES) {
            ENTRIES.add(new Object[]{type, owner, listener});
        }
    }

    public static <L> void notify(Class<L> type, NotificationStrategy<L> strategy) {
        List<L> targets = new ArrayList<L>();
        synchronized (ENTRIES) {
            for (Object[] each : ENTRIES) {
                if (each[0] == type) {
                    targets.add(type.cast(each[2]));
                }
            }
        }
        for (L each : targets) {
            strategy.notify(each);
        }
    }
}
