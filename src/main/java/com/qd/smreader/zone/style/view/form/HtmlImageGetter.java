/*
 * Supplies images to Html.fromHtml for a comment's markup. Each image source is loaded
 * synchronously through the image loader and wrapped in a drawable bounded by the bitmap's size,
 * and its width is recorded in the comment view's width arrays. It runs inside HtmlSpanLoadTask's
 * background work, which keeps the blocking load off the main thread. A failed load returns null
 * and adds no width.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

final class HtmlImageGetter implements Html.ImageGetter
{
    HtmlImageGetter(HtmlSpanLoadTask owner, boolean isChild, int index)
    {
        this.owner = owner;
        this.isChild = isChild;
        this.index = index;
    }

    @Override
    public final Drawable getDrawable(String source)
    {
        Drawable drawable = null;

        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source,
				DisplayUtil.getDefaultOptions(0));

        if (bitmap != null)
        {
            drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Widths accumulate in the slot at index, so a text with several images sums them.
            // isChild selects childWidths over itemWidths.
            if (isChild)
            {
                owner.view.childWidths[index] += drawable.getIntrinsicWidth();
            }
            else
            {
                owner.view.itemWidths[index] += drawable.getIntrinsicWidth();
            }

        }

        return drawable;
    }

    final HtmlSpanLoadTask owner;
    private final boolean isChild;
    private final int index;
}
