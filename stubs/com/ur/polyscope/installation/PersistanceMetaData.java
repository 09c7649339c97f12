package com.ur.polyscope.installation;

import java.io.File;

/**
 * Stand-in for the host program's file data of an installation: the name it is stored under
 * (the file name without ".installation") and the file, once it has one.
 */
public class PersistanceMetaData {

    private final String fileName;
    private final File file;

    public PersistanceMetaData(String fileName) {
        this(fileName, null);
    }

    public PersistanceMetaData(String fileName, File file) {
        this.fileName = fileName;
        this.file = file;
    }

    public String fileName() {
        return fileName;
    }

    /** Null for an installation never saved or loaded. */
    public File file() {
        return file;
    }
}
