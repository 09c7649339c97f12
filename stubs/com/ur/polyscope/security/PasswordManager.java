// Stand-in for the host program's type: checks a password against the one set for a lock.
// The password is a setting: the system property "ur.password.<lock>" (e.g. ur.password.safety).
package com.ur.polyscope.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PasswordManager {

    public enum Lock {
        SAFETY
    }

    private static String passwordOf(Lock lock) {
        return System.getProperty("ur.password." + lock.name().toLowerCase());
    }

    public boolean isPasswordDefined(Lock lock) {
        String password = passwordOf(lock);
        return password != null && !password.isEmpty();
    }

    public boolean verifyPassword(Lock lock, String password) {
        return isPasswordDefined(lock) && password != null && MessageDigest.isEqual(
                passwordOf(lock).getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
    }
}
