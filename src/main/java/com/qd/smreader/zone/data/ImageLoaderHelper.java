/*
 * Loads a remote image into an ImageView through Universal Image Loader as a rounded-corner
 * bitmap, 52dp square with a 10dp corner radius. It also keeps a static map from name to bitmap
 * that instances create and clearCache drops.
 */
package com.qd.smreader.zone.data;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

import java.util.HashMap;

/**
 * 
 * 图片加载辅助类.
 *
 */
public final class ImageLoaderHelper {

    /**
     * Shared by every instance; created by the first constructor call and set back to null by
     * clearCache, so it can be null between those calls.
     */
    private static HashMap<String, Bitmap> bitmapCache;
    
    /**
     * constructor.
     */
    public ImageLoaderHelper() {
        // Creates the map only if none exists, so later instances share the first one.
        if (null == bitmapCache) {
            bitmapCache = new HashMap<String, Bitmap>();
        }
    }
    
    /**
     * 加载并显示圆角图片.
     *
     */
    public static void displayImage(ImageView imageView, String imageUri) {
        // Load and display image
        ImageLoader.getInstance().displayImage(imageUri, new ImageViewAware(imageView),
                DisplayUtil.buildImageOptions(0,
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DisplayUtil.dipToPx(10.0F)),
                        com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED),
                new ImageSize(DisplayUtil.dipToPx(52.0F), DisplayUtil.dipToPx(52.0F)), null, null);
    }
    
    /**
     * 释放资源.
     *
     */
    public static void clearCache() {
        // Clearing and then nulling the map lets the next constructor start a new one.
        if (null != bitmapCache) {
            bitmapCache.clear();
            bitmapCache = null;
        }
    }
}
