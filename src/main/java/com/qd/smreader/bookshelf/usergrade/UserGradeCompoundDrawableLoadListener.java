/*
 * Image-load listener that puts a loaded bitmap at the left of a given TextView. The bitmap is
 * scaled to the activity's metaAccountImage size with filtering, wrapped in a BitmapDrawable and
 * set as the left compound drawable with 7 dp padding. The loader's own target view is not
 * changed.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

final class UserGradeCompoundDrawableLoadListener extends SimpleImageLoadingListener {
    final UserGradeActivity activity;
    private final TextView textView;

    UserGradeCompoundDrawableLoadListener(UserGradeActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onLoadingComplete(String str, View v, Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, this.activity.metaAccountImage.width, this.activity.metaAccountImage.height, true);
        BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), scaled);
        this.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.textView.setCompoundDrawablePadding(DisplayUtil.dipToPx(7.0f));
    }
}
