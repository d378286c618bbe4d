package com.qd.smreader.zone.style.view;

import android.graphics.Bitmap;

/**
 * 图片加载回调方法
 */
public interface BitmapLoadCallback {
    /**
     * 图片加载完成时回调
     */
    void onBitmapLoaded(final Bitmap bitmap, final String bitmapUrl);
}
