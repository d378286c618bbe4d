/*
 * Callback that receives a loaded Bitmap through onBitmap and a Boolean flag through onFlag.
 */
package com.qd.smreader.bookshelf;

import android.graphics.Bitmap;

public interface BitmapResultListener {
    void onBitmap(Bitmap bitmap);

    void onFlag(Boolean bool);
}
