/*
 * Once an image finishes loading, clears the given container's background drawable so it no longer
 * shows behind the image. Other loading events keep SimpleImageLoadingListener's empty defaults,
 * so a failed load leaves the background in place.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Clears the container background once the image has loaded.
 */
final class ImageLoadCompleteListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final MockSquareFormView host;

    private final LinearLayout container;

    ImageLoadCompleteListener(MockSquareFormView host, LinearLayout container) {
        this.host = host;
        this.container = container;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        container.setBackgroundDrawable(null);
    }
}
