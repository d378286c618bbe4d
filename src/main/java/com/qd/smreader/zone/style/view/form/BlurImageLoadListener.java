/*
 * Finishes a pending background request for one promotion page. Once the page image has loaded, it
 * blurs the image to the host view's default height and caches it under the form's link. It then
 * hands the cached bitmap to the host's background listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.ImageBlur;

final class BlurImageLoadListener extends SimpleImageLoadingListener
{
    private final FormEntity.StyleForm28 form;

    BlurImageLoadListener(BookShelfAdPagerAdapter adapter,
            FormEntity.StyleForm28 styleform28)
    {
        super();
        owner = adapter;
        form = styleform28;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // A link already in the cache is not blurred again here; its cached bitmap is delivered as
        // is.
        if (!owner.owner.bitmapCache.containsKey(form.href))
        {
        	ImageBlur.init();
            Bitmap result =
                    ImageBlur.blur(loadedImage, owner.owner.defaultHeight);
            owner.owner.bitmapCache.put(form.href, result);
        }
        owner.owner.bgChangedListener.onBitmapReady(owner.owner.bitmapCache.get(form.href));
        // Reset to -1 so the adapter no longer treats any page as waiting for a background.
        owner.owner.pendingIndex = -1;
    }

    final BookShelfAdPagerAdapter owner;
}
