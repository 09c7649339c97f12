package com.ur.lang.persist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the host program's per-module settings file: a properties file of the given name
 * in the settings directory (system property "settings.dir", default ~/.robot-settings), read on
 * first use and written back on every setProperty.
 */
public class WriteableModuleSettings {

    private final File file;
    private ModuleProperties properties;

    public WriteableModuleSettings(String fileName) {
        File dir = new File(System.getProperty("settings.dir", System.getProperty("user.home") + File.separator + ".robot-settings"));
        this.file = new File(dir, fileName);
    }

    public synchronized ModuleProperties properties() {
        if (properties == null) {
            properties = new ModuleProperties();
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return properties;
    }

    /** The settings, with typed getters; every change is saved to the file. */
    public class ModuleProperties extends Properties {

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = getProperty(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        }

        @Override
        public synchronized Object setProperty(String key, String value) {
            Object old = super.setProperty(key, value);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                store(out, null);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            return old;
        }
    }
}
