package com.ur.util.persist;

import com.ur.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the host program's file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating missing parent directories; a
     * failure is logged, not thrown.
     */
    public static void writeToFile(String text, File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.error("Could not write " + file, e);
        }
    }
}
