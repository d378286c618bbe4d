/*
 * Post-processes a loaded mission icon and shows it in the ImageView given at construction, not in
 * the view passed by the loader.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qd.smreader.common.BitmapUtil;

final class StyleMissionImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	final StyleMissionItemView owner;
	private final ImageView imageView;

	StyleMissionImageLoadListener(StyleMissionItemView owner, ImageView view)
	{
		this.owner = owner;
		imageView = view;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		Bitmap bmp = loadedImage;
		// Halves both sides with filtering, so a 120x80 bitmap becomes 60x40; integer division
		// drops odd remainders, so 121 also gives 60.
		bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);

		// Rounds the already shrunk bitmap at its new size.
		bmp = BitmapUtil.createRoundedBitmap(bmp, bmp.getWidth(), bmp.getHeight());
		imageView.setImageBitmap(bmp);
	}
}
