/*
 * Carries a bitmap and two reset flags to an ImageViewTouchBase. The setImageBitmapResetBase call
 * can then be handed to anything that runs a Runnable later, instead of being made at once.
 */
package com.qd.smreader.bookread.picture;

import android.graphics.Bitmap;

final class SetBitmapTask implements Runnable {
    final ImageViewTouchBase imageView;
    private final Bitmap bitmap;
    private final boolean resetBase;
    private final boolean resetscale;

    SetBitmapTask(ImageViewTouchBase imageView, Bitmap bitmap, boolean resetBase, boolean resetscale) {
        super();
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.resetBase = resetBase;
        this.resetscale = resetscale;
    }

    @Override
    public final void run() {
        this.imageView.setImageBitmapResetBase(this.bitmap, this.resetBase, this.resetscale);
    }
}
