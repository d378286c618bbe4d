package com.qd.smreader.zone.account;

import android.graphics.Bitmap;

import com.qd.smreader.common.BitmapUtil;

/**
 * Shows the picked avatar, scaled and rounded to the avatar size.
 */
final class AvatarCallbackImpl implements AvatarCallback {
    final NewUserEditActivity activity;

    AvatarCallbackImpl(NewUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap == null || activity.avatarView == null) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, activity.avatarOptions.width, activity.avatarOptions.height, true);
        activity.avatarView.setImageBitmap(
                BitmapUtil.createRoundedBitmap(scaled, activity.avatarOptions.width, activity.avatarOptions.height));
    }
}
