/*
 * Image-loading listener that waits for a share image, then shares the article to Weixin with that
 * image as its thumbnail. Only completion is overridden, so a failed or cancelled load shares
 * nothing. The content and scene are fixed when the listener is created.
 */
package com.qd.smreader.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WeixinShare;

final class WeixinImageLoadListener extends SimpleImageLoadingListener {
    final ShareMenuActivity activity;
    private final ShareContent content;
    private final int scene;

    WeixinImageLoadListener(ShareMenuActivity shareMenuActivity, ShareContent shareContent, int scene) {
        activity = shareMenuActivity;
        content = shareContent;
        this.scene = scene;
    }

    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // The bitmap must be on the content before shareArticle reads it. scene is passed
        // through unchanged.
        content.setThumbnail(bitmap);
        WeixinShare.getInstance(activity).shareArticle(content, scene);
    }
}
