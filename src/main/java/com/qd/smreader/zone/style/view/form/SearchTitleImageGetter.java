/*
 * Supplies the images for the HTML title parsed by SearchTitleLoadTask, loading each src
 * synchronously through Universal Image Loader.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

final class SearchTitleImageGetter implements Html.ImageGetter {
    final SearchTitleLoadTask task;

    SearchTitleImageGetter(SearchTitleLoadTask task) {
        this.task = task;
    }

    @Override
    public final Drawable getDrawable(String str) {
        // The load blocks; this getter is called from SearchTitleLoadTask.doInBackground, off the
        // main thread.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(str, DisplayUtil.getDisplayOptions(0));
        if (bitmap == null) {
            return null;
        }
        Drawable bitmapDrawable = new BitmapDrawable(bitmap);
        // Bounds are set to the bitmap's pixel size; unset bounds would give a zero-size image.
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmapDrawable;
    }
}
