package com.ur.lang.react;

/**
 * Stand-in for the host program's reactive Consumer: receives each value of a {@link Recipe}.
 */
public interface Consumer<T> {

    void accept(T value);
}
