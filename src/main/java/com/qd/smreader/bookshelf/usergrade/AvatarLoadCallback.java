/*
 * Receives a loaded avatar bitmap for the edit screen, scales it to the activity's avatar size,
 * rounds it to that same size and shows it in the activity's avatar view.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.graphics.Bitmap;

import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.zone.account.AvatarCallback;

final class AvatarLoadCallback implements AvatarCallback
{
	final UserEditActivity activity;

	AvatarLoadCallback(UserEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap)
	{
		// A null bitmap or a missing view leaves the current image untouched.
		if (bitmap != null && activity.avatarView != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height, true);
            bitmap = BitmapUtil.createRoundedBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(bitmap);
        }
	}
}
