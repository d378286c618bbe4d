package com.qd.smreader.bookread.picture;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture (or video) of an image list: where it is and a small bitmap of it.
 */
interface ImageItem {
    Uri getUri();

    /** A bitmap at most 320 pixels wide, or null when it cannot be decoded. */
    Bitmap getThumbnail();
}
