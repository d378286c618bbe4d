/*
 * Takes a picked avatar bitmap, scales it to the activity's avatarSize, rounds it with BitmapUtil
 * and sets it on avatarView.
 */
package com.qd.smreader.zone.account;

import android.graphics.Bitmap;

import com.qd.smreader.common.BitmapUtil;

final class EditAccountAvatarCallback implements AvatarCallback {

    final EditAccountActivity activity;

    EditAccountAvatarCallback(EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // A null bitmap or a missing avatarView leaves the current image as it is.
        if (bitmap == null || activity.avatarView == null) {
            return;
        }

        // The last argument asks for filtered scaling when the bitmap is resized to avatarSize.
        Bitmap scaled = Bitmap.createScaledBitmap(
                bitmap, activity.avatarSize.width, activity.avatarSize.height, true);

        Bitmap round = BitmapUtil.createRoundedBitmap(
                scaled, activity.avatarSize.width, activity.avatarSize.height);

        activity.avatarView.setImageBitmap(round);
    }
}
