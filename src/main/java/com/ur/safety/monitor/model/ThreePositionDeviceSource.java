package com.ur.safety.monitor.model;

import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Recipe;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The stream of three-position device samples: SafetyStateMessageConsumer emits into it, and
 * ModelBinder gives it as the {@code @Source(ThreePositionDevice.class)} recipe.
 */
@Singleton
public class ThreePositionDeviceSource implements Provider<Recipe<ThreePositionDevice>> {

    /**
     * Fed only through emit; get hands the same broadcaster to every caller.
     */
    private final Broadcaster<ThreePositionDevice> broadcaster = new Broadcaster<ThreePositionDevice>();

    public void emit(ThreePositionDevice threePositionDevice) {
        broadcaster.next(threePositionDevice);
    }

    @Override
    public Recipe<ThreePositionDevice> get() {
        return broadcaster;
    }
}
