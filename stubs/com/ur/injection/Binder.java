package com.ur.injection;

import com.ur.lang.react.Recipe;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * Stand-in for the host program's Binder: the binding forms a bundle uses to fill the injector.
 * Keys are a raw type plus an optional {@link javax.inject.Qualifier} annotation type.
 */
public interface Binder {

    <T> void bindClass(Class<T> type, Class<? extends T> implementation);

    <T> void bindClassWithQualifier(Class<T> type, Class<? extends T> implementation, Class<? extends Annotation> qualifier);

    /** Binds under {@code @javax.inject.Named(name)}. */
    <T> void bindClassWithName(Class<T> type, Class<? extends T> implementation, String name);

    /** Binds under {@code @javax.inject.Named(name)}. */
    <T> void bindInstanceWithName(Class<T> type, T instance, String name);

    <T> void bindInstance(Class<T> type, T instance);

    <T> void bindInstanceWithQualifier(Class<T> type, T instance, Class<? extends Annotation> qualifier);

    <T> void bindProvider(Class<T> type, Class<? extends Provider<T>> providerClass);

    <T> void bindProvider(Class<T> type, Provider<T> provider);

    /** Adds a class to the extension point, injected as {@code Set<T>}. */
    <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation);

    /** Adds an object to the extension point, injected as {@code Set<T>}. */
    <T> void bindToExtensionPoint(Class<T> extensionPoint, T instance);

    /** Adds a class under a key to the extension point, injected as {@code Map<K, T>}. */
    <K, T> void bindKeyToExtensionPoint(K key, Class<T> extensionPoint, Class<? extends T> implementation);

    /** Gives the stream injected as {@code @Source(model) Recipe<model>}. */
    <T> void bindSource(Class<T> model, Recipe<T> recipe);

    /** Gives the stream injected as {@code @Source(model) Recipe<model>} through a provider class. */
    <T> void bindSource(Class<T> model, Class<? extends Provider<? extends Recipe<T>>> providerClass);
}
