package com.ur.injection;

/**
 * Stand-in for the host program's Builder: hands out objects from the injector's bindings, creating
 * unbound concrete classes just in time.
 */
public interface Builder {

    <T> T get(Class<T> type);
}
