package com.ur.lang;

import java.lang.reflect.Field;

/**
 * Stand-in for the host program's hash code builder: the commons-lang3 builder, with doubles and
 * floats rounded to the given number of decimals first (so values an EqualsBuilder tolerance
 * treats as equal mostly hash alike), and a reflective hash of an object's instance fields.
 */
public class HashCodeBuilder extends org.apache.commons.lang3.builder.HashCodeBuilder {

    private final double scale;

    public HashCodeBuilder(int decimals) {
        this.scale = Math.pow(10, decimals);
    }

    /**
     * Unlike commons-lang3, the value is rounded first: 1.23456 with 2 decimals hashes as 1.23.
     */
    @Override
    public HashCodeBuilder append(double value) {
        super.append(Math.round(value * scale) / scale);
        return this;
    }

    @Override
    public HashCodeBuilder append(float value) {
        return append((double) value);
    }

    /** Hashes every instance field, as EqualsBuilder.isEquals(Object, Object) compares them. */
    public int reflectHashCode(Object object) {
        try {
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!EqualsBuilder.ReflectedFields.isCompared(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == double.class || type == float.class) {
                        append(field.getDouble(object));
                    } else {
                        append(field.get(object));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return toHashCode();
    }
}
