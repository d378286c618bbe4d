package com.qd.smreader.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A photo of the device that can be picked: its file, and a small bitmap of it made when first
 * asked for.
 */
public class ImageItem {
    private static final int THUMB_SIZE = 256;

    private final String path;
    private Bitmap bitmap;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The photo scaled down to at most about 256 px a side, or null when it cannot be read. */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= THUMB_SIZE || options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
