/*
 * Watches one folder and forwards each event to the shared BookshelfFileObserver with a full path.
 * The child name is appended after a slash, or the folder's own path is used when no name is
 * given.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.os.FileObserver;
import android.text.TextUtils;

final class FolderWatcher extends FileObserver {
    final BookshelfFileObserver observer;
    private String path;

    public FolderWatcher(BookshelfFileObserver bookshelfFileObserver, String str, int i) {
        super(str, i);
        this.observer = bookshelfFileObserver;
        this.path = str;
    }

    @Override
    public final void onEvent(int i, String str) {
        String str2 = this.path;
        if (!TextUtils.isEmpty(str)) {
            str2 = String.valueOf(this.path) + "/" + str;
        }
        observer.onEvent(i, str2);
    }

    public final String getPath() {
        return this.path;
    }
}
