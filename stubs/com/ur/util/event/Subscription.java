// Stand-in for the host program's Subscription: the handle addStrongListener returns; dispose()
// removes the listener again.
package com.ur.util.event;

public interface Subscription {

    Subscription NULL = new Subscription() {
        @Override
        public void dispose() {
        }
    };

    void dispose();
}
