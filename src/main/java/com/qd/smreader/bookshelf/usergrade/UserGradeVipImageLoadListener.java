/*
 * Completion listener for the vip badge image. Once a bitmap arrives, it stores the badge
 * drawable's intrinsic width as itemOffset and sends message 1000 to uiHandler with the refreshing
 * flag as the message object, so the name width check runs with the badge width known.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class UserGradeVipImageLoadListener extends SimpleImageLoadingListener {
    final UserGradePullListener parent;
    private final boolean refreshing;

    UserGradeVipImageLoadListener(UserGradePullListener parent, boolean refresing) {
        this.parent = parent;
        this.refreshing = refresing;
    }

    @Override
    public final void onLoadingComplete(String str, View v, Bitmap bitmap) {
        if (bitmap != null) {
            // The width is read from the ImageView's drawable, that is, the displayed badge rather
            // than the raw bitmap.
            parent.activity.itemOffset = parent.activity.vipView.getDrawable().getIntrinsicWidth();
            if (parent.activity.uiHandler != null) {
                parent.activity.uiHandler.obtainMessage(1000, Boolean.valueOf(this.refreshing)).sendToTarget();
            }
        }
    }
}
