/*
 * Image-loader listener that scales a loaded hero level image to the hero view's iconSize height.
 * It keeps the aspect ratio and shows the result in levelView.
 */
package com.qd.smreader.zone.style.view;

import android.graphics.Bitmap;
import android.view.View;

import com.qd.smreader.common.BitmapUtil;

final class HeroImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final StyleHeroView heroView;

    HeroImageLoadListener(final StyleHeroView heroView) {
        this.heroView = heroView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Requiring a positive height keeps the width division below valid.
        if (!BitmapUtil.isBitmapUnusable(loadedImage) && heroView.iconSize > 0 && heroView.levelView != null && loadedImage.getHeight() > 0) {
            // 按图片的比例缩放到目标高度
            final int height = (int)(heroView.iconSize + 0.5f);
            // For example, a 60x40 image with iconSize 20 gives width 30 and height 20.
            int width = (int)(loadedImage.getWidth() * heroView.iconSize / loadedImage.getHeight() + 0.5f);
            final Bitmap temp = Bitmap.createScaledBitmap(loadedImage, width, height, true);
            heroView.levelView.setImageBitmap(temp);
        }
    }
}
