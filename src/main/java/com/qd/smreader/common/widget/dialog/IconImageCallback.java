/*
 * Puts a downloaded icon above the text of one icon TextView in the push dialog, used by show
 * types other than 4. The image loader calls it when the icon finishes loading, after the text is
 * already shown.
 */
package com.qd.smreader.common.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

final class IconImageCallback extends SimpleImageLoadingListener {
    final GlobalPushDialog owner;
    private final TextView iconView;

    IconImageCallback(GlobalPushDialog globalPushDialog, TextView tv) {
        owner = globalPushDialog;
        iconView = tv;
    }

    @Override
    public final void onLoadingComplete(String imgUrl, View view, Bitmap bmp) {
        // On an unusable bitmap the method returns early, and the TextView keeps its text without
        // an icon.
        if (BitmapUtil.isBitmapUnusable(bmp)) {
            return;
        }

        Drawable drawable = new BitmapDrawable(bmp);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to the
        // bitmap's intrinsic size; without this the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        iconView.setCompoundDrawables(null, drawable, null, null);
        // Leaves 8dp between the icon and the text below it.
        iconView.setCompoundDrawablePadding(DisplayUtil.dipToPx(8.0f));
    }
}
