package com.ur.safety.monitor.model;

import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.safety.SafetyStatus;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The stream of masterboard samples: each safety status the controller reports becomes a
 * SafetyMasterboard of its safety mode, tagged with the time it was received.
 */
public class SafetyMasterboardSource implements Provider<Recipe<SafetyMasterboard>> {

    private final Broadcaster<SafetyMasterboard> broadcaster = new Broadcaster<SafetyMasterboard>();

    @Inject
    SafetyMasterboardSource(@Source(SafetyStatus.class) Recipe<SafetyStatus> safetyStatusRecipe) {
        // Subscribes in the constructor, so samples flow from the moment this source is built.
        safetyStatusRecipe.subscribe(new Consumer<SafetyStatus>() {
            @Override
            public void accept(SafetyStatus safetyStatus) {
                // The time is taken here on receipt, not when the controller took the sample.
                broadcaster.next(new SafetyMasterboard(System.currentTimeMillis(), safetyStatus.getSafetyMode()));
            }
        });
    }

    @Override
    public Recipe<SafetyMasterboard> get() {
        return broadcaster;
    }
}
