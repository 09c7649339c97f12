// Stand-in for the host program's TextResourceImpl: the base of a text resource read for one
// locale. contains(key) tells whether the resource declares a text of that key (a method
// carrying @Key(key)).
package com.ur.i18n.impl;

import com.ur.lang.resources.Key;

import java.lang.reflect.Method;
import java.util.Locale;

public class TextResourceImpl {

    public TextResourceImpl(Locale locale) {
    }

    public boolean contains(String key) {
        for (Class<?> type : getClass().getInterfaces()) {
            for (Method each : type.getMethods()) {
                Key annotation = each.getAnnotation(Key.class);
                if (annotation != null && annotation.value().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
