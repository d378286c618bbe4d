package com.qd.smreader.bookshelf;

import com.qd.smreaderlib.util.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * The "+" item at the end of the shelf's root, which adds books. It stands in the file list as one
 * placeholder file; search results leave it out, and edit mode takes it out while it lasts.
 */
final class AddBookHelper {
    final BookShelfActivity activity;
    private final File placeholder = new File(StorageUtils.getRootPath(), "+");

    AddBookHelper(BookShelfActivity activity) {
        this.activity = activity;
    }

    void addPlaceholder(List<File> files, boolean isRoot, boolean isSelectMode) {
        if (files != null && isRoot && !isSelectMode && !files.contains(placeholder)) {
            files.add(placeholder);
        }
    }

    void removePlaceholder(List<File> files, boolean isRoot, boolean isSelectMode) {
        if (files != null) {
            files.remove(placeholder);
        }
    }

    boolean isPlaceholder(List<File> files, int index) {
        return files != null && index >= 0 && index < files.size() && placeholder.equals(files.get(index));
    }
}
