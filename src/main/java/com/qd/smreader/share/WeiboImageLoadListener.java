/*
 * Once the image loader has fetched the thumbnail, it is set on the share content and
 * WeiboShare.share starts. SimpleImageLoadingListener's empty defaults handle failed or cancelled
 * loads, so no share starts for them.
 */
package com.qd.smreader.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.share.platform.WeiboShare;

/** 图片下载回调 */
final class WeiboImageLoadListener extends SimpleImageLoadingListener {
    /** 分享内容 */
    private final ShareContent imageTarget;
    final ShareItemClickListener owner;

    WeiboImageLoadListener(ShareItemClickListener owner, ShareContent imageTarget) {
		super();
        this.owner = owner;
		this.imageTarget = imageTarget;
    }

    /** 图片下载完成 */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	imageTarget.setThumbnail(loadedImage);
        WeiboShare.share(owner.activity.activity, imageTarget);
    }
}
