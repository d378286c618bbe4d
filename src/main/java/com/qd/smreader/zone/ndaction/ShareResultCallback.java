package com.qd.smreader.zone.ndaction;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WeixinShare;

/**
 * Sends the shared article to WeChat once its picture has loaded, or without it when it fails.
 */
final class ShareResultCallback extends SimpleImageLoadingListener {
	final ActivityShareNdAction action;
	private final ShareContent content;
	private final int scene;

	ShareResultCallback(ActivityShareNdAction action, ShareContent content, int scene) {
		this.action = action;
		this.content = content;
		this.scene = scene;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		content.setThumbnail(loadedImage);
		WeixinShare.getInstance(action.getActivity()).shareArticle(content, scene);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		WeixinShare.getInstance(action.getActivity()).shareArticle(content, scene);
	}
}
