package com.ur.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the host program's bean property access by name through the bean's getter and
 * setter.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** The property's value, or the fallback when the bean has no readable property of that name. */
    public static Object getProperty(Object bean, String property, Object fallback) {
        Method getter = descriptor(bean, property) == null ? null : descriptor(bean, property).getReadMethod();
        if (getter == null) {
            return fallback;
        }
        return invoke(getter, bean);
    }

    public static void setProperty(Object bean, String property, Object value) {
        PropertyDescriptor descriptor = descriptor(bean, property);
        if (descriptor == null || descriptor.getWriteMethod() == null) {
            throw new IllegalArgumentException("No writable property " + property + " on " + bean.getClass());
        }
        invoke(descriptor.getWriteMethod(), bean, value);
    }

    private static PropertyDescriptor descriptor(Object bean, String property) {
        try {
            return new PropertyDescriptor(property, bean.getClass());
        } catch (IntrospectionException e) {
            return null;
        }
    }

    private static Object invoke(Method method, Object bean, Object... args) {
        try {
            return method.invoke(bean, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
