// Stand-in for the host program's EventNotificationService: the static event registry. It holds
// the one registry that EventManager uses too, so an event fired through either reaches listeners
// registered through either. Listeners are called synchronously, in registration order.
package com.ur.util.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class EventNotificationService {

    /** One registered listener: its type, its owner (may be null) and whether the owner is weakly held. */
    static final class Entry {
        final Class<?> type;
        final Object listener;
        final WeakReference<Object> owner;
        final boolean weak;

        Entry(Class<?> type, Object owner, Object listener, boolean weak) {
            this.type = type;
            this.listener = listener;
            this.owner = new WeakReference<Object>(owner);
            this.weak = weak;
        }

        boolean ownerGone() {
            return weak && owner.get() == null;
        }
    }

    private static final List<Entry> ENTRIES = new ArrayList<Entry>();

    private EventNotificationService() {
    }

    public static <L> void register(Object owner, Class<L> type, L listener) {
        add(new Entry(type, owner, listener, false));
    }

    public static <L> void unregister(Object owner, Class<L> type) {
        synchronized (ENTRIES) {
            for (int i = ENTRIES.size() - 1; i >= 0; i--) {
                Entry each = ENTRIES.get(i);
                if (each.type == type && each.owner.get() == owner) {
                    ENTRIES.remove(i);
                }
            }
        }
    }

    public static <L> void notify(Class<L> type, NotificationStrategy<L> strategy) {
        List<Entry> targets = new ArrayList<Entry>();
        synchronized (ENTRIES) {
            for (int i = ENTRIES.size() - 1; i >= 0; i--) {
                if (ENTRIES.get(i).ownerGone()) {
                    ENTRIES.remove(i);
                }
            }
            for (Entry each : ENTRIES) {
                if (each.type == type) {
                    targets.add(each);
                }
            }
        }
        for (Entry each : targets) {
            strategy.notify(type.cast(each.listener));
        }
    }

    static void add(Entry entry) {
        synchronized (ENTRIES) {
            ENTRIES.add(entry);
        }
    }

    static void remove(Entry entry) {
        synchronized (ENTRIES) {
            ENTRIES.remove(entry);
        }
    }
}
