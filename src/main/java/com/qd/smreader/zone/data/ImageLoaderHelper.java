package com.qd.smreader.zone.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.d.a.b.a.f;
import com.d.a.b.f_2;
import com.qd.smreader.util.DisplayUtil;

import java.util.HashMap;

/**
 * 
 * 图片加载辅助类.
 *
 */
public final class ImageLoaderHelper {

    /**
     * Static and shared by all instances. It is created by the first constructor call and set to
     * null by clearCache, so a later construction creates it again.
     */
    private static HashMap<String, Bitmap> bitmapCache;
    
    /**
     * constructor.
     */
    public ImageLoaderHelper() {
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
        f_2.a().a(imageUri, new com.d.a.b.e.b_2(imageView),
                DisplayUtil.buildImageOptions(0,
                        new com.d.a.b.c.d(DisplayUtil.dipToPx(10.0F)),
                        com.d.a.b.a.e.EXACTLY_STRETCHED),
                new f(DisplayUtil.dipToPx(52.0F), DisplayUtil.dipToPx(52.0F)), null);
    }
    
    /**
     * 释放资源.
     *
     */
    public static void clearCache() {
        // Calling this twice, or before any constructor, does nothing.
        if (null != bitmapCache) {
            bitmapCache.clear();
            bitmapCache = null;
        }
    }
}
