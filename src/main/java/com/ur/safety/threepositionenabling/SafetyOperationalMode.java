/*
 * Operational modes with numeric ids, where NONE (-1) marks that no mode is in effect, plus a
 * qualifier for injecting the mode observation broadcaster.
 */
package com.ur.safety.threepositionenabling;

import com.ur.util.logging.Log;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public enum SafetyOperationalMode {
    NONE        (-1),
    AUTOMATIC   ( 0),
    MANUAL      ( 1);

    private final int id;

    private SafetyOperationalMode(final int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static SafetyOperationalMode byId(final int id) {
        // Only 0 and 1 pass, so byId never returns NONE; any other id, -1 included, is logged and
        // yields AUTOMATIC.
        if (id < 0 || id > 1) {
            Log.error("No " + SafetyOperationalMode.class.getSimpleName() + " with id " + id + " supported");
            return getValue(0); // ok default
        }

        return getValue(id);
    }

    private static SafetyOperationalMode getValue(int id) {
        // Shifts by one because NONE sits at index 0: id 0 gives values()[1], AUTOMATIC, and id 1
        // gives values()[2], MANUAL, so this depends on declaration order.
        return values()[++id];
    }
    
    /**
     * Qualified annotation for injecting a Broadcaster of safety operational mode observations.
     */
    @javax.inject.Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Qualifier {}
}
