// Stand-in for the host program's LocaleProvider: the locale of the UI texts (here the JVM's
// default locale).
package com.ur.lang.resources;

import java.util.Locale;

public class LocaleProvider {
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
