/*
 * Lets a countdown loader read and fill the owner's pageImages. Position p maps to slot p + 1, so
 * position 0 is slot 1, the slot that completed focuses. A slot needs a bitmap only while its
 * displayedBitmap is null, and a loaded bitmap passes reset as both flags.
 */
package com.qd.smreader.bookread.picture;

import android.graphics.Bitmap;

final class ViewImageCallback implements CountdownCallback {
    final ViewImage owner;

    ViewImageCallback(ViewImage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void completed() {
        this.owner.pageImages[1].setFocusableInTouchMode(true);
        this.owner.pageImages[1].requestFocus();
    }

    @Override
    public final boolean needsBitmap(int position) {
        return this.owner.pageImages[position + 1].displayedBitmap == null;
    }

    @Override
    public final int[] loadOrder() {
        return ViewImage.directionSigns;
    }

    @Override
    public final void onBitmapLoaded(int position, Bitmap bitmap, boolean reset) {
        this.owner.pageImages[position + 1].setImageBitmapResetBase(bitmap, reset, reset);
    }
}
