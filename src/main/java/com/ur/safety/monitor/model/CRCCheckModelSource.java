package com.ur.safety.monitor.model;

import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Recipe;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The stream of CRCs the controller reports: SafetyStateMessageConsumer emits into it, and
 * ModelBinder gives it as the {@code @Source(CRCCheck.class)} recipe.
 */
@Singleton
public class CRCCheckModelSource implements Provider<Recipe<CRCCheck>> {

    /**
     * Created once for the singleton; get always returns it, so every subscriber receives each
     * emit.
     */
    private final Broadcaster<CRCCheck> broadcaster = new Broadcaster<CRCCheck>();

    public void emit(CRCCheck crcCheck) {
        broadcaster.next(crcCheck);
    }

    @Override
    public Recipe<CRCCheck> get() {
        return broadcaster;
    }
}
