package com.qd.smreader.bookshelf.cover;

import com.qd.smreader.bookshelf.newbookshelf.ItemType;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * A file or folder of the shelf. An entry without a file (the "poke package") is known by its
 * title only.
 */
public class BookFile {

    private File file;

    private String title;

    /** 0 for a folder, 1 for a book, ItemType.CLASSIFIER for a classifier entry. */
    private int kind;

    private int updateCount;

    private long lastReadTime;

    private boolean available = true;

    public BookFile(File file) {
        setFile(file);
    }

    public final File getFile() {
        return file;
    }

    /** Moves the entry to another file; a folder stays a folder, a book a book. */
    public final void setFile(File file) {
        this.file = file;
        if (kind != ItemType.CLASSIFIER.code) {
            kind = file != null && file.isDirectory() ? 0 : 1;
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /** The absolute path; an entry without a file lives under the storage root by its title. */
    public final String getPath() {
        if (file != null) {
            return file.getAbsolutePath();
        }
        return StoragePaths.getRootPath() + File.separator + title;
    }

    /** The key of the entry in the shelf state: its path. */
    public final String getKey() {
        return getPath();
    }

    public final String getSymbol() {
        return getPath();
    }

    public final String getFileName() {
        return file != null ? file.getName() : title;
    }

    /** The shown name: the title, the folder name, or the book's file name without its suffix. */
    public final String getName() {
        if (title != null) {
            return title;
        }
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return file.isDirectory() || dot <= 0 ? name : name.substring(0, dot);
    }

    /** A folder has a name of its own; a single book has none to give a folder. */
    public final boolean hasName() {
        return isFolder();
    }

    /** The path of the folder holding the file, or null without a file. */
    public final String getParentFolder() {
        return file != null ? file.getParent() : null;
    }

    public final boolean exists() {
        return file != null && file.exists();
    }

    public final boolean isValid() {
        return exists();
    }

    public final boolean isFolder() {
        return file != null && file.isDirectory();
    }

    public final boolean isDirectory() {
        return isFolder();
    }

    public final int getKind() {
        return kind;
    }

    public final void markAsClassifier() {
        kind = ItemType.CLASSIFIER.code;
    }

    /** Real files and folders can be selected, moved and merged; the rest cannot. */
    public final boolean isEditableItem() {
        return file != null && kind != ItemType.CLASSIFIER.code;
    }

    public final boolean isDraggable() {
        return isEditableItem();
    }

    public final int getUpdateCount() {
        return updateCount;
    }

    public final void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public final long getLastReadTime() {
        return lastReadTime;
    }

    public final void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public final boolean isAvailable() {
        return available;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
