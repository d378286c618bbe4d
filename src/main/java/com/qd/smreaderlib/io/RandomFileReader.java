package com.qd.smreaderlib.io;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * A random access file that remembers its path, for the readers that scan a book.
 */
public class RandomFileReader extends RandomAccessFile {
    private final String path;

    public RandomFileReader(String path, String mode) throws FileNotFoundException {
        super(path, mode);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
