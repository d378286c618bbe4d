/*
 * Forwards a bitmap made ready for BookShelfPanel to the panel's visibilityListener; with no
 * listener set, the bitmap is dropped.
 */
package com.qd.smreader.bookshelf;

import android.graphics.Bitmap;

import com.qd.smreader.zone.style.view.form.BitmapCallback;

final class PanelBitmapCallback implements BitmapCallback {
    final BookShelfPanel panel;

    PanelBitmapCallback(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        if (this.panel.visibilityListener != null) {
            this.panel.visibilityListener.onBitmap(bitmap);
        }
    }
}
