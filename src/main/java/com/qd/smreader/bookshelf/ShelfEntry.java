/*
 * Holds one shelf cell's page position, file and title string, each replaceable through its
 * setter; ShelfItemClickListener reads the position and file from a view's tag to open a folder or
 * share a file.
 */
package com.qd.smreader.bookshelf;

import java.io.File;

public final class ShelfEntry {
    private int position;
    private File file;
    private String title;

    public ShelfEntry(int position2, File file2, String title2) {
        position = position2;
        file = file2;
        title = title2;
    }

    public final void setTitle(String s) {
        title = s;
    }

    /** The download the cell shows (its id or the path to open), "" for none. */
    public final String getTitle() {
        return title;
    }

    public final void setPosition(int i) {
        if (i != position) {
            position = i;
        }
    }

    public final int getPosition() {
        return position;
    }

    public final void setFile(File file2) {
        if (file != file2) {
            file = file2;
        }
    }

    public final File getFile() {
        return file;
    }
}
