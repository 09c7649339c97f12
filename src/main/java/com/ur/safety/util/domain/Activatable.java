/*
 * Declares a two-call lifecycle: activate to start and deactivate to stop.
 */
package com.ur.safety.util.domain;

public interface Activatable {
    void activate();
    void deactivate();
}
