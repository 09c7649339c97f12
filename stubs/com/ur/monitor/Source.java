package com.ur.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Stand-in for the host program's Source qualifier: {@code @Source(X.class) Recipe<X>} injects the
 * stream of model X (see {@link com.ur.injection.Binder#bindSource}).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Source {

    Class<?> value();
}
