package com.elvedor.android.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a web picture in an image view through the image loader; the default picture (a
 * resource id, 0 for none) stands until it has loaded.
 */
public class IconLoader
{
	private static IconLoader	instance	= null;

	public static synchronized IconLoader getInstance()
	{
		if (instance == null)
		{
			instance = new IconLoader();
		}
		return instance;
	}

	public void display(ImageView view, String url, DisplayImageOptions options, int defaultResId)
	{
		if (defaultResId != 0)
		{
			view.setImageResource(defaultResId);
		}
		if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited())
		{
			return;
		}
		if (options == null)
		{
			options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
					.showImageOnFail(defaultResId).cacheInMemory(true).build();
		}
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
