package com.ur.util.event;

/**
 * Stand-in for the host program's Subscription: disposing it ends a listener registration.
 */
public interface Subscription {

    Subscription NULL = new Subscription() {
        @Override
        public void dispose() {
        }
    };

    void dispose();
}
