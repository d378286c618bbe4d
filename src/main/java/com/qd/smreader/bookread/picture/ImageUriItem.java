/*
 * Presents a single uri as an image list of exactly one entry, index 0, backed by a
 * FileImageSource that reads this object's imageUri and contentResolver. No cursor stands behind
 * it, so every column accessor returns -1 and close does nothing. makeBitmap decodes an already
 * open descriptor in two passes, bounds first, then at the sample size computeSampleSize picks for
 * 320, and closes it.
 */
package com.qd.smreader.bookread.picture;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

final class ImageUriItem extends BaseImageList implements ImageList {
    final ImageSourceFactory factory;
    ContentResolver contentResolver;
    Uri imageUri;
    private ImageItem fileItem;

    @Override
    public final void close() {
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final ImageItem getImageAt(int index) {
        // Any index other than 0 yields null, matching a count of 1.
        return index == 0 ? this.fileItem : null;
    }

    @Override
    protected final int orientationColumn() {
        return -1;
    }

    @Override
    protected final int dateTakenColumn() {
        return -1;
    }

    @Override
    protected final int miniThumbMagicColumn() {
        return -1;
    }

    @Override
    protected final int idColumn() {
        return -1;
    }

    @Override
    protected final Bitmap makeBitmap(Uri uri, ParcelFileDescriptor descriptor) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            options.inSampleSize = ImageSourceFactory.computeSampleSize(options, 320);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            // The descriptor is closed only after a successful decode; an IOException returns
            // null.
            descriptor.close();
        } catch(IOException e) {
            bitmap = null;
        }

        return bitmap;
    }

    public ImageUriItem(ImageSourceFactory factory, ContentResolver resolver, Uri uri) {
        super(null, resolver, uri, 1, null);
        this.factory = factory;
        this.contentResolver = resolver;
        this.imageUri = uri;
        // Built last, after the uri and resolver it reads are assigned.
        this.fileItem = new FileImageSource(this);
    }
}
