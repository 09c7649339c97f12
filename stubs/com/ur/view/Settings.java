package com.ur.view;

import java.util.Locale;

/**
 * Stand-in for the host program's global settings, read from system properties:
 * "development.mode" (true/false), "language" (a language tag, default the JVM's locale) and
 * "modifications" (comma-separated PolyScopeModification names).
 */
public final class Settings {

    /** Switches that change the program's behaviour for special installations. */
    public enum PolyScopeModification {
        DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE
    }

    /** The user interface language. */
    public static final class Language {
        private final Locale locale;

        Language(Locale locale) {
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }
    }

    private Settings() {
    }

    public static boolean isRunningInDevelopmentMode() {
        return Boolean.getBoolean("development.mode");
    }

    public static Language getLanguage() {
        String tag = System.getProperty("language");
        return new Language(tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag));
    }

    public static boolean hasPolyScopeModification(PolyScopeModification modification) {
        for (String each : System.getProperty("modifications", "").split(",")) {
            if (each.trim().equals(modification.name())) {
                return true;
            }
        }
        return false;
    }
}
