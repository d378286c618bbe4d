/*
 * Applies a cover to a shelf cell on the handler's thread: a ThumbnailRequest in obj names the
 * view and file; a folder just ends the view's loading state, and a file gets its cover bitmap
 * from SingletonHolder.instance.
 */
package com.qd.smreader.bookshelf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ThumbnailHandler extends Handler {
    final BookSelectActivity activity;

    ThumbnailHandler(BookSelectActivity bookselectactivity) {
        super();
        activity = bookselectactivity;
    }

    /** For the covers of the old shelf. */
    ThumbnailHandler(BookShelfActivity shelf) {
        super();
        activity = null;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.obj != null
                && message.obj instanceof ThumbnailRequest) {
            ThumbnailRequest options = (ThumbnailRequest) message.obj;
            ImageView img = options.getView();
            // Directory views must be BookShelfImageView, since the cast is unchecked here.
            if (options.getFile().isDirectory()) {
                ((BookShelfImageView) img).setLoading(false);
                img.invalidate();
            } else {
                Bitmap bitmap = SingletonHolder.instance.getCover(options
                        .getFile().getAbsolutePath(), true);
                // A null cover leaves the view unchanged; otherwise the text overlay is hidden
                // first.
                if (bitmap != null) {
                    if (img instanceof BookShelfImageView) {
                        ((BookShelfImageView) img).setTextShow(false);
                    }
                    img.setImageBitmap(bitmap);
                    img.invalidate();
                }
            }
        }
    }
}
