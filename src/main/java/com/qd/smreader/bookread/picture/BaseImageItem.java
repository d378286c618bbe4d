package com.qd.smreader.bookread.picture;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

/**
 * A row of a media list, known by its row id under the list's uri.
 */
abstract class BaseImageItem implements ImageItem {
    final ImageSourceFactory factory;
    protected final long id;
    final long miniThumbMagic;
    final ContentResolver resolver;
    final BaseImageList list;
    /** The row's place in the list's order. */
    final int index;

    protected BaseImageItem(ImageSourceFactory factory, long id, long miniThumbMagic, ContentResolver resolver,
            BaseImageList list, int index) {
        this.factory = factory;
        this.id = id;
        this.miniThumbMagic = miniThumbMagic;
        this.resolver = resolver;
        this.list = list;
        this.index = index;
    }

    public long getId() {
        return id;
    }

    @Override
    public Uri getUri() {
        return ContentUris.withAppendedId(list.uri, id);
    }
}
