/*
 * Carries the target image view and the file whose cover it should show from ThumbnailLoader to
 * ThumbnailHandler; pending starts true and markPending sets it true again.
 */
package com.qd.smreader.bookshelf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public final class ThumbnailRequest {
    private Drawable placeholder;
    private ImageView view;
    private int loadMode = 0;
    private String cacheKey = null;
    private File file = null;
    private boolean pending = true;

    /**
     * The view is fixed at construction; only the file is set later.
     */
    public ThumbnailRequest(ImageView imageview) {
        view = imageview;
        placeholder = null;
    }

    public final ImageView getView() {
        return view;
    }

    public final File getFile() {
        return file;
    }

    public final void setFile(File file2) {
        file = file2;
    }

    public final void markPending() {
        pending = true;
    }
}
