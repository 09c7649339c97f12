package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

/**
 * Stand-in for the host program's Broadcaster: a {@link Recipe} whose values are sent with
 * {@link #next}; it remembers the latest one.
 */
public class Broadcaster<T> extends Recipe<T> {

    private final List<Consumer<T>> consumers = new CopyOnWriteArrayList<Consumer<T>>();
    private volatile T last;

    public void next(T value) {
        last = value;
        for (Consumer<T> consumer : consumers) {
            consumer.accept(value);
        }
    }

    @Override
    public Subscription subscribe(final Consumer<T> consumer) {
        consumers.add(consumer);
        return new Subscription() {
            @Override
            public void dispose() {
                consumers.remove(consumer);
            }
        };
    }

    @Override
    protected T last() {
        return last;
    }

    public static <T> Provider<T> latestProvider(Broadcaster<T> broadcaster) {
        return broadcaster.lastProvider();
    }
}
