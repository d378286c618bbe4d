/*
 * Supplies a drawable for each image while HTML is parsed. Each image is loaded synchronously
 * through Universal Image Loader, which blocks, so the getter is used from HtmlLoadTask's
 * background step.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

final class DetailWebImageGetter implements Html.ImageGetter {
    final HtmlLoadTask owner;

    DetailWebImageGetter(HtmlLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final Drawable getDrawable(String url) {
        Drawable drawable = null;
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, DisplayUtil.getImageOptions(0));
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
            // The bounds are set to the bitmap's pixel size so the span has a size to draw at; a
            // failed load returns null.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return drawable;
    }
}
