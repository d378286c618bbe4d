/*
 * Stands for one video row of a VideoThumbList. Its id comes from the base item, and two items are
 * equal when their uris are equal. Its thumbnail is a blank 128 by 128 RGB_565 bitmap, made once
 * in the constructor and returned on every call, never a frame of the video.
 */
package com.qd.smreader.bookread.picture;

import android.content.ContentResolver;
import android.graphics.Bitmap;

final class VideoItem extends BaseImageItem implements ImageItem {
    final ImageSourceFactory factory;
    private final Bitmap placeholderBitmap;

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if(other != null && (other instanceof VideoItem)) {
            result = this.getUri().equals(((VideoItem)other).getUri());
        }
        else {
            result = false;
        }

        return result;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final Bitmap getThumbnail() {
        return this.placeholderBitmap;
    }

    @Override
    public final String toString() {
        // Gives the id as decimal text, e.g. 42 becomes "42".
        String text = "" + this.id;
        return "" + text;
    }

    protected VideoItem(ImageSourceFactory factory, long id, long miniThumbMagic, ContentResolver resolver, VideoThumbList list, int index) {
        super(factory, id, miniThumbMagic, resolver, list, index);
        this.placeholderBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.RGB_565);
        this.factory = factory;
    }
}
