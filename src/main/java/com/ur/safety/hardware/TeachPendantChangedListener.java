/*
 * Listener notified with the new TPType whenever the teach pendant setting changes.
 */
package com.ur.safety.hardware;

import com.ur.view.constants.dev.TPType;

import java.util.EventListener;

public interface TeachPendantChangedListener extends EventListener {
    void teachPendantHasChanged(TPType newValue);
}
