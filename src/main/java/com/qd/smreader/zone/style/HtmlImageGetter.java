package com.qd.smreader.zone.style;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

/**
 * Loads the images of HTML img tags through the image loader, at their own pixel size.
 */
final class HtmlImageGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        // Null means no image; Html then draws its own placeholder.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source, DisplayUtil.getDisplayOptions(0));
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
