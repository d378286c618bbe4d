/*
 * Receives the bitmap that a book page's 3D cover view loads and stores a blurred copy, scaled to
 * the host view's default height, in the host cache under the form's link. Unlike
 * BlurImageLoadListener, it only fills the cache and notifies no listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.ImageBlur;
import com.qd.smreader.zone.style.view.BitmapLoadCallback;

final class BookCoverBlurCallback implements BitmapLoadCallback
{
    private final FormEntity.StyleForm28 form;

    BookCoverBlurCallback(final BookShelfAdPagerAdapter aOwner,
            final FormEntity.StyleForm28 form)
    {
        owner = aOwner;
        this.form = form;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url)
    {
        if (!owner.owner.bitmapCache.containsKey(form.href))
        {
        	ImageBlur.init();
            Bitmap result =
                    ImageBlur.blur(bitmap, owner.owner.defaultHeight);
            owner.owner.bitmapCache.put(form.href, result);
        }
    }

    final BookShelfAdPagerAdapter owner;
}
