/*
 * Handles completion of an avatar load for UserEditActivity. The bitmap is made into a rounded
 * bitmap sized to avatarSize and set on avatarView, and then the base completion runs.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;

final class UserEditAvatarLoadListener extends SimpleImageLoadingListener {
    final UserEditActivity activity;

    UserEditAvatarLoadListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String str, View v, Bitmap bitmap) {
        this.activity.avatarView.setImageBitmap(BitmapUtil.createRoundedBitmap(bitmap, this.activity.avatarSize.width, this.activity.avatarSize.height));
        super.onLoadingComplete(str, v, bitmap);
    }
}
