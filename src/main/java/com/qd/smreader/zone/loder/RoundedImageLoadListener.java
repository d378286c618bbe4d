/*
 * When the image loader finishes a pay item's icon, it rounds the bitmap's corners by 6dp and puts
 * the result into the cell's image view held here, replacing the default background image.
 */
package com.qd.smreader.zone.loder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.util.DisplayUtil;

final class RoundedImageLoadListener extends SimpleImageLoadingListener {
	
	private final ImageView imageView;
	
	final ResultDialogHelper owner;
	
	RoundedImageLoadListener(final ResultDialogHelper owner, final ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loader's view argument is not used; the image goes to the stored imageView.
		Bitmap roundImage = BitmapUtil.roundCorners(
						loadedImage, DisplayUtil.dpToPx(6));
		imageView.setImageBitmap(roundImage);
	}
}
