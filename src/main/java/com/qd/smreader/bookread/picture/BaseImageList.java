package com.qd.smreader.bookread.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.HashMap;

/**
 * A list of pictures read from a media query: the cursor gives the order, imageMap the item of
 * each row id. The subclasses say which columns hold what and how a bitmap is made.
 */
abstract class BaseImageList implements ImageList {
    final Context context;
    final ContentResolver resolver;
    final Uri uri;
    final int sortOrder;
    final String bucketId;
    Cursor cursor;
    final HashMap<Long, ImageItem> imageMap = new HashMap<Long, ImageItem>();

    BaseImageList(Context context, ContentResolver resolver, Uri uri, int sortOrder, String bucketId) {
        this.context = context;
        this.resolver = resolver;
        this.uri = uri;
        this.sortOrder = sortOrder;
        this.bucketId = bucketId;
    }

    protected abstract int orientationColumn();

    protected abstract int dateTakenColumn();

    protected abstract int miniThumbMagicColumn();

    protected abstract int idColumn();

    protected abstract Bitmap makeBitmap(Uri uri, ParcelFileDescriptor descriptor);

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public ImageItem getImageAt(int index) {
        if (cursor == null || !cursor.moveToPosition(index)) {
            return null;
        }
        return imageMap.get(Long.valueOf(cursor.getLong(idColumn())));
    }

    /** A file item is deleted from the disk, a row through the resolver; the list then reads again. */
    @Override
    public boolean removeImageAt(int index) {
        ImageItem item = getImageAt(index);
        if (item == null) {
            return false;
        }
        Uri itemUri = item.getUri();
        boolean deleted;
        if (itemUri.getScheme() == null || "file".equals(itemUri.getScheme())) {
            deleted = new File(itemUri.getPath()).delete();
        } else {
            deleted = resolver.delete(itemUri, null, null) > 0;
        }
        if (deleted && cursor != null) {
            if (item instanceof BaseImageItem) {
                imageMap.remove(Long.valueOf(((BaseImageItem) item).getId()));
            }
            cursor.requery();
        }
        return deleted;
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        imageMap.clear();
    }
}
