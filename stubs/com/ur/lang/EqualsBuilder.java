package com.ur.lang;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the host program's equals builder: the commons-lang3 builder, with doubles and
 * floats compared within a tolerance, and a reflective comparison of two objects of the same
 * class (static, transient and synthetic fields left out).
 */
public class EqualsBuilder extends org.apache.commons.lang3.builder.EqualsBuilder {

    private final double tolerance;

    public EqualsBuilder(double tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * Unlike commons-lang3, which compares bit patterns, values within tolerance count as equal,
     * and so do 0.0 and -0.0; two NaNs still match.
     */
    @Override
    public EqualsBuilder append(double lhs, double rhs) {
        if (isEquals() && !(lhs == rhs || Math.abs(lhs - rhs) <= tolerance
                || (Double.isNaN(lhs) && Double.isNaN(rhs)))) {
            setEquals(false);
        }
        return this;
    }

    @Override
    public EqualsBuilder append(float lhs, float rhs) {
        return append((double) lhs, (double) rhs);
    }

    /**
     * True when both are null, or both are of the same class and every instance field is equal.
     */
    public boolean isEquals(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null || rhs == null || lhs.getClass() != rhs.getClass()) {
            return false;
        }
        try {
            for (Class<?> c = lhs.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!ReflectedFields.isCompared(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == double.class || type == float.class) {
                        append(field.getDouble(lhs), field.getDouble(rhs));
                    } else {
                        append(field.get(lhs), field.get(rhs));
                    }
                    if (!isEquals()) {
                        return false;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return isEquals();
    }

    /** Which fields the reflective builders look at. */
    static final class ReflectedFields {
        static boolean isCompared(Field field) {
            int modifiers = field.getModifiers();
            return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic();
        }
    }
}
