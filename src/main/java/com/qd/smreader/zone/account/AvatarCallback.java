/*
 * Callback that hands a finished avatar bitmap to its receiver.
 */
package com.qd.smreader.zone.account;

import android.graphics.Bitmap;

public interface AvatarCallback {

    void onBitmapReady(Bitmap bmp);
}
