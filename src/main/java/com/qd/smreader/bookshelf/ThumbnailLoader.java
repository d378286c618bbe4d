/*
 * Runnable for a worker that decides whether a cell's cover can be shown and, if so, posts a
 * ThumbnailRequest with code 3 to a handler, which sets the image on the screen's thread. Each
 * loader captures the folder path it was made for and does nothing once the shown folder differs.
 */
package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qd.smreaderlib.util.Logger;

import java.io.File;

final class ThumbnailLoader implements Runnable {
    final BookSelectActivity activity;
    /** The old shelf, whose covers are loaded; then activity is null. */
    final BookShelfActivity shelf;
    /** The handler the request goes to, made on the thread of the screen. */
    private final Handler updateHandler;
    private final File file;
    private final String filePath;
    private final ImageView imageView;

    ThumbnailLoader(BookSelectActivity bookselectactivity, File file1, String s, ImageView imageview) {
        activity = bookselectactivity;
        shelf = null;
        updateHandler = bookselectactivity.updateHandler;
        file = file1;
        filePath = s;
        imageView = imageview;
    }

    ThumbnailLoader(BookShelfActivity shelf, File file1, String s, ImageView imageview) {
        activity = null;
        this.shelf = shelf;
        updateHandler = new ThumbnailHandler(shelf);
        file = file1;
        filePath = s;
        imageView = imageview;
    }

    @Override
    public final void run() {
        // Example: a filePath of /x/Books still matches a current folder of /x/books, as case is
        // ignored; a null file is skipped.
        if (file != null
                && (shelf != null ? shelf.currentFolder : activity.currentDir).getAbsolutePath().equalsIgnoreCase(filePath)) {
            try {
                // A folder always qualifies; a file qualifies when its cover is cached or the
                // cover source reports it can load it.
                boolean cacheGood = (file.isDirectory())
                		|| (CoverLoader.isCoverCached((new StringBuilder()).append(file.getAbsolutePath()).toString())
                		|| SingletonHolder.instance.canLoadCover(file.getAbsolutePath()));
                if (cacheGood) {
                    ThumbnailRequest req = new ThumbnailRequest(imageView);
                    req.setFile(file);
                    req.markPending();
                    Message updateMsg = updateHandler.obtainMessage(3, req);
                    updateHandler.sendMessage(updateMsg);
                    // After each post the worker thread sleeps 10 ms before returning.
                    Thread.sleep(10L);
                }
            } catch (Throwable throwable) {
                Logger
                        .e(throwable);
            }
        }
    }
}
