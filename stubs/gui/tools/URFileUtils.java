// Stand-in for the host program's URFileUtils: file helpers.
package gui.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public final class URFileUtils {

    private URFileUtils() {
    }

    /** True when the file starts with the gzip magic bytes. */
    public static boolean isGZippedFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return in.read() == 0x1f && in.read() == 0x8b;
        } finally {
            in.close();
        }
    }

    /** Writes the text (UTF-8), creating missing directories. */
    public static void writeFile(String path, String contents) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the local file into the remote directory and forces it to disk. */
    public static void syncWriteFile(String localPath, String remoteDirectory) throws IOException {
        File local = new File(localPath);
        File remote = new File(remoteDirectory, local.getName());
        remote.getParentFile().mkdirs();
        Files.copy(local.toPath(), remote.toPath(), StandardCopyOption.REPLACE_EXISTING);
        FileChannel channel = FileChannel.open(remote.toPath(), StandardOpenOption.WRITE);
        try {
            channel.force(true);
        } finally {
            channel.close();
        }
    }
}
