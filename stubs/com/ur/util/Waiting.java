package com.ur.util;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the host program's waiting helpers: sleeping, and polling a condition until it
 * holds or a timeout passes.
 */
public final class Waiting {

    private static final long POLL_MILLIS = 100;

    /** A condition to wait for. */
    public interface ItHappens {
        boolean itHappened();
    }

    private Waiting() {
    }

    public static void pause(long time, TimeUnit unit) {
        try {
            unit.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** True when the condition held before the timeout. */
    public static boolean until(ItHappens condition, long time, TimeUnit unit) {
        long end = System.currentTimeMillis() + unit.toMillis(time);
        while (!condition.itHappened()) {
            if (System.currentTimeMillis() >= end || Thread.currentThread().isInterrupted()) {
                return false;
            }
            pause(POLL_MILLIS, TimeUnit.MILLISECONDS);
        }
        return true;
    }
}
