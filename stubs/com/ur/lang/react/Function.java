package com.ur.lang.react;

/**
 * Stand-in for the host program's reactive Function: maps the values of a {@link Recipe}.
 */
public interface Function<A, B> {

    B call(A value);
}
