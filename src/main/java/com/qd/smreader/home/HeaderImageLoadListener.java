/*
 * Once the avatar image loads, it is turned into a rounded bitmap of the menu's avatar size, kept
 * in avatarBitmap, shown in avatarView, and the cover state is refreshed.
 */
package com.qd.smreader.home;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;

final class HeaderImageLoadListener extends SimpleImageLoadingListener {
	
	final ShelfSlideMenu home;
	
	HeaderImageLoadListener(final ShelfSlideMenu shelfSlideMenu) {
		super();
		home = shelfSlideMenu;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap b) {
		home.avatarBitmap = BitmapUtil.createRoundedBitmap(b, home.avatarSize.width, home.avatarSize.height);
		home.avatarView.setImageBitmap(home.avatarBitmap);
		home.avatarView.setTag(false);
		// personalData must already be set when loading completes; isVip equal to 1 is passed as
		// the VIP flag.
		home.updateCoverState(true, home.personalData.isVip == 1);
		super.onLoadingComplete(imageUri, view, b);
	}
	
}
