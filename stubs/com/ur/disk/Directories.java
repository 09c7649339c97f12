package com.ur.disk;

import java.io.File;

/**
 * Stand-in for the host program's well-known directories: urcontrol() is where files for the
 * robot controller go (system property "urcontrol.dir", default ~/.urcontrol).
 */
public final class Directories {

    private Directories() {
    }

    public static File urcontrol() {
        return new File(System.getProperty("urcontrol.dir", System.getProperty("user.home") + File.separator + ".urcontrol"));
    }
}
