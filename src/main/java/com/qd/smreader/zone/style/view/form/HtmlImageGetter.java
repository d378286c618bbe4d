package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;

/**
 * Supplies drawables for HTML img tags and records each image's width in the comment view.
 */
final class HtmlImageGetter implements Html.ImageGetter
{
    HtmlImageGetter(HtmlSpanLoadTask owner, boolean flag, int i)
    {
        this.owner = owner;
        this.flag = flag;
        this.i = i;
    }

    @Override
    public final Drawable getDrawable(String source)
    {
        // Runs on the parsing background thread. A failed load returns null and adds no width.
        Drawable drawable = null;

        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source,
				DisplayUtil.getDefaultOptions(0));

        if (bitmap != null)
        {
            drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Widths accumulate in the slot at index i, so a text with several images sums them.
            // flag selects childWidths over itemWidths.
            if (flag)
            {
                owner.view.childWidths[i] += drawable.getIntrinsicWidth();
            }
            else
            {
                owner.view.itemWidths[i] += drawable.getIntrinsicWidth();
            }

        }

        return drawable;
    }

    final HtmlSpanLoadTask owner;
    private final boolean flag;
    private final int i;
}
