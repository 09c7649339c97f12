package com.ur.lang.react;

import com.ur.util.event.Subscription;

import javax.inject.Provider;

/**
 * Stand-in for the host program's Recipe: a stream of values, in memory and synchronous. A value
 * reaches every subscriber on the thread that sends it, so the thread choices return the same stream.
 */
public abstract class Recipe<T> {

    public abstract Subscription subscribe(Consumer<T> consumer);

    /**
     * The latest value sent, or null before the first.
     */
    protected abstract T last();

    public Provider<T> lastProvider() {
        return new Provider<T>() {
            @Override
            public T get() {
                return last();
            }
        };
    }

    public <R> Recipe<R> map(final Function<? super T, ? extends R> function) {
        final Recipe<T> source = this;
        return new Recipe<R>() {
            @Override
            public Subscription subscribe(final Consumer<R> consumer) {
                return source.subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T value) {
                        consumer.accept(function.call(value));
                    }
                });
            }

            @Override
            protected R last() {
                T value = source.last();
                return value == null ? null : function.call(value);
            }
        };
    }

    /**
     * Each subscriber gets a value only when it differs from the one it got before.
     */
    public Recipe<T> distinctUntilChanged() {
        final Recipe<T> source = this;
        return new Recipe<T>() {
            @Override
            public Subscription subscribe(final Consumer<T> consumer) {
                return source.subscribe(new Consumer<T>() {
                    private boolean any;
                    private T previous;

                    @Override
                    public synchronized void accept(T value) {
                        if (any && (previous == null ? value == null : previous.equals(value))) {
                            return;
                        }
                        any = true;
                        previous = value;
                        consumer.accept(value);
                    }
                });
            }

            @Override
            protected T last() {
                return source.last();
            }
        };
    }

    public Recipe<T> executeOnIOThread() {
        return this;
    }

    public Recipe<T> executeOnUIThread() {
        return this;
    }
}
