package com.ur.injection;

/**
 * Stand-in for the host program's ServicesBinder: a bundle registers these as OSGi services; the
 * host calls every bind first, then every load, on one injector.
 */
public interface ServicesBinder {

    void bind(Binder binder);

    void load(Builder builder);
}
