package com.qd.smreader.bookshelf;

import com.qd.smreader.browser.filebrowser.FileBrowserManager;

import java.io.File;

/**
 * Searches the shelf's folder for books whose name holds the keyword, and hands the files to the
 * shelf's scan handler.
 */
final class ShelfSearchTask implements Runnable {
    final BookShelfActivity activity;
    private final File folder;
    private final String keyword;

    ShelfSearchTask(BookShelfActivity activity, File folder, String keyword) {
        this.activity = activity;
        this.folder = folder;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        File[] files = FileBrowserManager.searchFiles(folder, keyword);
        activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(0, files == null ? new File[0] : files));
    }
}
