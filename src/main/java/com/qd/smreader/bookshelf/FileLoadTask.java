/*
 * Reads one folder for FileListView, either by keyword search or as a full listing, and posts the
 * result to the owner's handler.
 */
package com.qd.smreader.bookshelf;

import com.qd.smreader.browser.filebrowser.FileBrowserManager;

import java.io.File;

/**
 * 读取路径所有文件
 * 
 */
final class FileLoadTask implements Runnable {
    private final File file;
    private final boolean showAll;
    final FileListView owner;

    FileLoadTask(FileListView fileList, File file) {
        this.owner = fileList;
        this.file = file;
        this.showAll = true;
    }

    @Override
    public final void run() {
        // loading stays true while the read runs, which keeps FileListView.refresh from starting
        // another read.
        owner.loading = true;
        File[] files;
        if (owner.searchMode) {
            files = FileBrowserManager.searchFiles(this.file, owner.searchKeyword);
        } else {
            files = owner.fileOperator.listFiles(this.file, owner.searchMode, showAll);
        }
        // A failed or empty read becomes an empty array. Message 7040 therefore always carries a
        // non-null File[], the same one stored in owner.currentFiles.
        files = (files == null) ? new File[0] : files;
        owner.currentFiles = files;
        owner.handler.sendMessage(owner.handler.obtainMessage(7040, files));

        owner.loading = false;
    }
}
