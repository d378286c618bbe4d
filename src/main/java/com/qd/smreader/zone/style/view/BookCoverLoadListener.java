/*
 * Image-loader listener for a 3D book cover. When loading completes, it passes the bitmap to the
 * cover view's applyCurve first. It then notifies the cover's optional coverChangeListener with
 * the bitmap and its URI.
 */
package com.qd.smreader.zone.style.view;

import android.graphics.Bitmap;
import android.view.View;

final class BookCoverLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final Style3dBookCoverView coverView;

    BookCoverLoadListener(final Style3dBookCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        coverView.applyCurve(loadedImage);
        // 调用外部回调通知就绪
        if (coverView.coverChangeListener != null) {
            coverView.coverChangeListener.onBitmapLoaded(loadedImage, imageUri);
        }
    }
}
